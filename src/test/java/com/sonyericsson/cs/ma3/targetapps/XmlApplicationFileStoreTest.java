/*
 * Exercises the XML store of application files. A list and version written through one store must
 * be read back by a new store on the same file. A manifest stream must be parsed into a target
 * application with trimmed fields, and a broken document or a missing name must be refused with
 * the expected exceptions.
 */
package com.sonyericsson.cs.ma3.targetapps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlApplicationFileStoreTest {

    @Test
    void storesTheFileListAndVersionAndReadsThemBack(@TempDir Path dir) throws Exception {
        // The sub directory does not exist yet, so the reread below only works if writing the list
        // creates it.
        File file = new File(dir.toFile(), "sub/apps.xml");
        XmlApplicationFileStore store = new XmlApplicationFileStore(file);

        store.setVersion("2.1");
        store.setApplicationFiles(Arrays.asList(new DataApplicationFile("a.jar", "plugins", "1.0"),
                new DataApplicationFile("b.dll", "", "3")));

        XmlApplicationFileStore reread = new XmlApplicationFileStore(file);
        assertEquals("2.1", reread.getVersion());
        List<DataApplicationFile> files = new ArrayList<DataApplicationFile>(reread.getApplicationFiles());
        assertEquals(2, files.size());
        assertEquals("a.jar", files.get(0).aName);
        assertEquals("plugins", files.get(0).aPath);
        assertEquals("1.0", files.get(0).aVersion);
        // The lookup matches on name and path together: b.dll was stored with an empty path, so
        // asking for it under plugins finds nothing.
        assertEquals("3", reread.findApplicationFile("b.dll", "").aVersion);
        assertNull(reread.findApplicationFile("b.dll", "plugins"));
    }

    @Test
    void readsAManifestTrimmingItsFields() throws Exception {
        // Name, path and version carry surrounding spaces that must be trimmed away, and the size
        // text must become the number 10.
        String xml = "<target-application><version>7</version>"
                + "<file><name> a.jar </name><path>p </path><version> 2</version><size>10</size></file>"
                + "</target-application>";

        TargetApplication app = new XmlApplicationFileStore()
                .readTargetApplication(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals("7", app.getVersion());
        assertEquals("a.jar", app.getFiles().get(0).getName());
        assertEquals("p", app.getFiles().get(0).getPath());
        assertEquals("2", app.getFiles().get(0).getVersion());
        assertEquals(10, app.getFiles().get(0).getSize());
    }

    @Test
    void aBrokenDocumentIsAnAppFileException() {
        // The root element is never closed, so parsing fails, and that failure must surface as
        // AppFileException.
        assertThrows(AppFileException.class, () -> new XmlApplicationFileStore()
                .readTargetApplication(new ByteArrayInputStream("<target-application>".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void findingWithoutANameIsRefused(@TempDir Path dir) {
        // x.xml does not exist; the call is expected to fail on the null name with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new XmlApplicationFileStore(new File(dir.toFile(), "x.xml")).findApplicationFile(null, null));
    }
}
