package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import org.junit.jupiter.api.Test;

/**
 * The label of a file from its presentation pattern.
 */
class FilePresentationBuilderTest {

    @Test
    void aPatternWithAnUnclosedBraceIsShownAsWritten() {
        DataFilePresentation presentation = new DataFilePresentation(null, "Firmware {name", "fw.bin", "", "", "",
                "1", 3, new DataFileProperty[0], 10L);

        assertEquals("Firmware {name", FilePresentationBuilder.formatPresentation(presentation));
    }
}
