package com.sonyericsson.cs.generic.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sonyericsson.cs.generic.io.FileUtils;

class ZipExtractorTest {

    @TempDir
    Path tmp;

    private File zip(String... namesAndTexts) throws Exception {
        File file = tmp.resolve("bundle.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** The driver-bundle check: unpack into a work folder, read it, then remove the folder. */
    @Test
    void unpacksNestedEntriesThenTheFolderIsRemoved() throws Exception {
        File bundle = zip("driver.inf", "inf", "x86/driver.sys", "sys", "x86/lang/en.txt", "english");
        File target = tmp.resolve("extract").toFile();
        ZipFile zf = new ZipFile(bundle);
        new ZipExtractor(zf).extractTo(target);

        assertEquals("inf", Files.readString(new File(target, "driver.inf").toPath()));
        assertEquals("english", Files.readString(new File(target, "x86/lang/en.txt").toPath()));
        assertThrows(IllegalStateException.class, zf::entries, "the zip file is closed");

        assertTrue(FileUtils.delete(target));
        assertFalse(target.exists());
    }

    @Test
    void refusesAnEntryThatLeadsOutOfTheTarget() throws Exception {
        File bundle = zip("../escaped.txt", "evil");
        File target = tmp.resolve("extract").toFile();
        assertThrows(ZipException.class, () -> new ZipExtractor(new ZipFile(bundle)).extractTo(target));
        assertFalse(tmp.resolve("escaped.txt").toFile().exists());
    }
}
