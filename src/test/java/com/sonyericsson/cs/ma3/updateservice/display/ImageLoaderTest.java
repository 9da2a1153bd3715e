package com.sonyericsson.cs.ma3.updateservice.display;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ImageLoaderTest {

    @Test
    void missingIconFromAClassLoaderGivesNull() {
        assertNull(ImageLoader.loadIcon("no-such-icon.png", getClass().getClassLoader()));
    }
}
