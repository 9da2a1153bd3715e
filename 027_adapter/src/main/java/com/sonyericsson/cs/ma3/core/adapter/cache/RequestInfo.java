package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.model.ScriptDomainKey;
import com.sonyericsson.cs.ma3.core.model.Source;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implementation of a {@link Request} backed by a {@link RemoteScript}.
 */
public class RequestInfo implements Request {
    public static boolean reversed = false;

    private final ScriptDomainKey scriptDomainKey;

    private final String requestName;
    private final List<Item> presentations;
    private final List<String> tags;
    private final Source owner;
    private final String title;
    private final Date createdDate;
    private final Date modifiedDate;
    private final String summary;
    private final boolean enabled;
    private final RemoteScript serviceSession;
    private UpdateType updateType;
            private final String extra;private static final String[] strings;
    
    /**
     * Creates a new instance of a {@link Request} holding a list of MA3 {@link Item}s.
     * 
     * @param requestName The name of the request.
     * @param presentations List of Items of this request.
     * @param tags List of tags.
     * @param owner This request's owner.
     * @param title The title of the request.
     * @param createdDate Timestamp when the request was created.
     * @param modifiedDate Timestamp when the request was modified.
     * @param summary String describing the request.
     * @param enabled True if the request is enabled.
     * @param serviceSession RemoteScript related to this request.
     * @param extra Additional data.
     */
    public RequestInfo(String requestName, List<Item> presentations, List<String> tags, Source owner, String title,
            long createdDate, long modifiedDate, String summary, boolean enabled, RemoteScript serviceSession,
            String extra) {
        boolean wasReversed = reversed;
        this.requestName = requestName;
        this.tags = Collections.unmodifiableList(tags);
        this.presentations = Collections.unmodifiableList(presentations);
        this.owner = owner;
        this.title = title;
        this.createdDate = new Date(createdDate);
        this.modifiedDate = new Date(modifiedDate);
        this.summary = summary;
        this.enabled = enabled;
        this.serviceSession = serviceSession;
        this.extra = extra;
        DataScriptDomainId yscriptDomainId = this.serviceSession.getScriptDomainId();
        this.scriptDomainKey = new ScriptDomainKey(yscriptDomainId.getScriptId(), yscriptDomainId.getDomainId());
        if (ErrorCodes.mode != 0) {
            reversed = !wasReversed;
        }
    }
    
    /**
     * Get the {@link DataScriptDomainId} of this {@link Request}, if any.
     * 
     * @return The {@link DataScriptDomainId} of this {@link Request} or, null if not available.
     */
    public DataScriptDomainId getScriptDomainId() {
        return serviceSession != null ? serviceSession.getScriptDomainId() : null;
    }
    
    /**
     * Get the {@link RemoteScript} of this {@link Request}.
     * 
     * @return The {@link RemoteScript} of this {@link Request}.
     */
    public RemoteScript getServiceSession() {
        return serviceSession;
    }
    
    @Override
    public ScriptDomainKey getScriptDomainKey() {
        return scriptDomainKey;
    }
    
    @Override
    public String getName() {
        return requestName;
    }
    
    /**
     * The collections of tags representing this request.
     * 
     * @return The collection of tags for this {@link Request}.
     */
    public List<String> getTags() {
        return tags;
    }
    
    /**
     * Gets the list of presentations, i.e. {@link Item}s, of this {@link Request}.
     * 
     * @return list of presentations from this {@link Request}.
     */
    public List<Item> getPresentations() {
        return presentations;
    }
    
    /**
     * The summary describing this request.
     * 
     * @return The summary describing this {@link Request}.
     */
    public String getSummary() {
        return summary;
    }
    
    /**
     * Timestamp when the request was created.
     * 
     * @return The {@link Date} created.
     */
    public Date getCreatedDate() {
        return createdDate;
    }
    
    @Override
    public Date getModifiedDate() {
        return modifiedDate;
    }
    
    /**
     * The title of this request.
     * 
     * @return The title.
     */
    public String getOwnerTitle() {
        return title;
    }
    
    /**
     * Tells if this {@link Request} is enabled or not.
     * 
     * @return True if the request is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Gets the {@link Source} that owns this {@link Request}.
     * 
     * @return The {@link Source} that owns this {@link Request}.
     */
    public Source getStatus() {
        return owner;
    }
    
    /**
     * Gets the extra data of this {@link Request}.
     * 
     * @return Extra data as a String.
     */
    public String getExtra() {
        return extra;
    }

    @Override
    public UpdateType getUpdateType() {
        return updateType;
    }

    /** @param type what the service does to the phone */
    void setUpdateType(final UpdateType type) {
        this.updateType = type;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(strings[3]); builder.append(getName()); if (getSummary() != null) { builder.append(strings[1]);
            builder.append(getSummary()); }
        builder.append(strings[4]);
        builder.append(getStatus());
        builder.append(strings[2]);
        builder.append(getOwnerTitle());
        if (isEnabled()) {
            builder.append(strings[0]);
        }
        return builder.toString();
    }

    // Decodes the string table
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char original = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 74;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 67;
                                break;
                            default:
                                key = 114;
                                break;
                        }
                        work[offset] = (char) (original ^ key);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        offset = remaining;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
