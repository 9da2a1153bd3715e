/*
 * Mutable holder for the parameters and progress of one sync operation. It carries timing,
 * position, offset, size and version counters; the URI, token and label; a kind flag; completion,
 * cancellation and retry state; an optional message; the SyncSnapshot payload; and the data
 * identifiers. There is no logic beyond accessors, so callers must keep these values consistent.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.sync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

public class SyncRequest {
    
    /**
     * Numeric fields start at 0 and references at null until set.
     */
    private long startTime;
    private long position;
    private long version;
    private long size;
    private String label;
    private ExtensionFlags kind;
    private String uri;
    private String token;
    /**
     * complete and cancelled are separate flags; nothing here stops both from being true at once.
     */
    private boolean complete;
    private long retryCount;
    private String message;
    private SyncSnapshot data;
    private boolean cancelled;
    private DataIdentifier[] identifiers;
    private long offset;
    /**
     * Static, so one value is shared by every instance rather than held per request; this class
     * has no accessor for it.
     */
    public static int mode;
    
    public String getUri() {
        return uri;
    }
    
    public SyncSnapshot getData() {
        return data;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public String getLabel() {
        return label;
    }
    
    public ExtensionFlags getKind() {
        return kind;
    }
    
    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
    
    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setKind(ExtensionFlags kind) {
        this.kind = kind;
    }
    
    public void setUri(String uri) {
        this.uri = uri;
    }
    
    public void setData(SyncSnapshot data) {
        this.data = data;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
    
    public long getSize() {
        return size;
    }
    
    public void setSize(long size) {
        this.size = size;
    }

    public void setIdentifiers(DataIdentifier[] identifiers) {
        // clone copies the array but not its elements; a null argument throws
        // NullPointerException.
        this.identifiers = identifiers.clone();
    }
    
    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this request.
     */
    public DataIdentifier[] getIdentifiers() {
        return identifiers;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
    
}
