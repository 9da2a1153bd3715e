package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * Why an update failed: the download failed, the product was disconnected, or another reason.
 */
public enum ErrorCode {
    DOWNLOAD_FAILED, PRODUCT_DISCONNECTED, UNKNOWN;
}
