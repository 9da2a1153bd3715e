/*
 * Returns a two-level array of DataFilePresentation; the constructor stores it and
 * getFilePresentations returns the same reference.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;

/**
 * The file presentations of each asked script domain, in the order asked.
 */
public class GetFilePresentationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Outer index follows the requested domains, inner index lists one domain's presentations:
     * with two domains asked, aFilePresentations[1] holds the second one's list.
     */
    private DataFilePresentation[][] aFilePresentations;

    public GetFilePresentationResponse(DataFilePresentation[][] filePresentations) {
        aFilePresentations = filePresentations;
    }

    public DataFilePresentation[][] getFilePresentations() {
        return aFilePresentations;
    }
}
