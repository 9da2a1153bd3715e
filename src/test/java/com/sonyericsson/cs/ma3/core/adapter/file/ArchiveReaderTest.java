package com.sonyericsson.cs.ma3.core.adapter.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.core.script.FileGroup;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveReaderTest {

    @TempDir
    Path dir;

    /** Writes an archive: the length of the properties, the properties, then the files' bytes. */
    private File archive(final String properties, final byte[]... contents) throws IOException {
        final File file = dir.resolve("content.gz").toFile();
        final byte[] props = properties.getBytes(StandardCharsets.ISO_8859_1);
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeInt(props.length);
            out.write(props);
            for (final byte[] content : contents) {
                out.write(content);
            }
        }
        return file;
    }

    @Test
    void listsTheGroupsAndFilesAndExtractsTheChosenGroup() throws Exception {
        final byte[] first = "first file".getBytes(StandardCharsets.US_ASCII);
        final byte[] second = "the second".getBytes(StandardCharsets.US_ASCII);
        final byte[] third = "3".getBytes(StandardCharsets.US_ASCII);
        final File file = archive("group.0.name=phone\ngroup.0.files=b.bin,c.bin\n"
                + "group.1.name=all\ngroup.1.files=a.bin,b.bin,c.bin\n"
                + "file.0.name=a.bin\nfile.0.length=10\nfile.1.name=b.bin\nfile.1.length=10\n"
                + "file.2.name=c.bin\nfile.2.length=1\n", first, second, third);
        final File out = Files.createDirectory(dir.resolve("out")).toFile();
        final ArchiveReader reader = new ArchiveReader(file, out);

        reader.load();
        assertEquals(2, reader.getGroups().size());
        assertEquals("phone", reader.getGroups().get(0).getName());
        assertEquals(3, reader.getFiles().size());

        final FileGroup phone = reader.getGroups().get(0);
        reader.extract(Collections.singletonList(phone), new ProgressMonitor());

        assertFalse(new File(out, "a.bin").exists());
        assertArrayEquals(second, Files.readAllBytes(new File(out, "b.bin").toPath()));
        assertArrayEquals(third, Files.readAllBytes(new File(out, "c.bin").toPath()));
    }

    @Test
    void anEntryNamedOutsideTheOutputDirectoryIsRefused() throws Exception {
        final File file = archive("group.0.name=g\ngroup.0.files=../evil\nfile.0.name=../evil\nfile.0.length=1\n",
                new byte[] { 1 });
        final File out = Files.createDirectory(dir.resolve("out")).toFile();
        final ArchiveReader reader = new ArchiveReader(file, out);
        reader.load();

        assertThrows(IOException.class, () -> reader.extract(reader.getGroups(), new ProgressMonitor()));
        assertFalse(new File(dir.toFile(), "evil").exists());
    }

    @Test
    void propertiesLongerThanOneInflatedReadAreAllLoaded() throws Exception {
        final StringBuilder properties = new StringBuilder();
        final Random random = new Random(38);
        for (int i = 0; i < 300; i++) {
            properties.append("file.").append(i).append(".name=").append(Long.toHexString(random.nextLong()))
                    .append(".bin\nfile.").append(i).append(".length=0\n");
        }
        final ArchiveReader reader = new ArchiveReader(archive(properties.toString()), dir.toFile());

        reader.load();
        assertEquals(300, reader.getFiles().size());
    }

    @Test
    void aFileWithoutLengthMakesTheArchiveUnreadable() throws Exception {
        final ArchiveReader reader = new ArchiveReader(archive("file.0.name=a.bin\n"), dir.toFile());

        assertThrows(IOException.class, reader::load);
        assertThrows(IllegalStateException.class, reader::getFiles);
    }
}
