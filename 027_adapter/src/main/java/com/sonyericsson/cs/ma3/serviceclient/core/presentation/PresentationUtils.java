package com.sonyericsson.cs.ma3.serviceclient.core.presentation;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

/**
 * Reads the parts of a file presentation the UI shows.
 */
public final class PresentationUtils {

    private PresentationUtils() {
    }

    /**
     * @return the name of the file the presentation is about
     */
    public static String getFileName(final DataFilePresentation presentation) {
        return presentation.aFileName;
    }
}
