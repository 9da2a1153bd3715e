package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * How an update ended: no update was found for the product, the update failed, or it succeeded.
 */
public enum UpdateResult {
    NoUpdates, UpdateFailed, UpdateSuccessful;
}
