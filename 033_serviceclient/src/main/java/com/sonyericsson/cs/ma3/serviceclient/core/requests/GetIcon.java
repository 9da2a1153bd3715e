/*
 * Fetches one icon, keyed by icon id, version and last-updated time, and holds the DataIcon from
 * the reply. The three keys are final and set in the constructor. buildRequest sends them,
 * handleResponse stores the icon from a GetIconResponse or routes other types to the inherited
 * handler, and getIcon runs the inherited error check before returning it. equals and hashCode use
 * only the three keys and never the fetched icon, so two instances with equal keys count as one
 * entry in a HashSet or HashMap.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

/**
 * The Get Icon request. Get a DataIcon.
 */
public class GetIcon extends ServiceCallOperation {

    private final long iconId;
    private final long version;
    private final long lastUpdated;
    private DataIcon icon;

    /**
     * Create a new GetIcon call from the supplied parameters.
     * 
     * @param iconId the iconId.
     * @param version the iconVersion.
     * @param lastUpdated the lastUpdated time of the icon.
     */
    public GetIcon(final long iconId, final long version, final long lastUpdated) {
        this.iconId = iconId;
        this.version = version;
        this.lastUpdated = lastUpdated;
    }

    @Override
    public ClientRequest buildRequest() {
        return new GetIconRequest(iconId, version, lastUpdated);
    }

    /**
     * Get icon.
     * 
     * @return icon in DataIcon
     * @throws ScriptSyncFailedException
     *             error in this service call
     */
    public DataIcon getIcon() throws ScriptSyncFailedException {
        // This is the only call here that can raise the ScriptSyncFailedException the method
        // declares, and it runs before the icon is returned.
        checkError();

        return icon;
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetIconResponse) {
            this.icon = ((GetIconResponse) response).getIconData();
        } else {
            error = super.handleUnexpectedResponse(response);
        }

        return error;
    }

    /**
     * @return the iconId
     */
    public long getIconId() {
        return iconId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded to 32 bits by XORing its high and low halves, as Long.hashCode does.
        // Example: iconId 1, version 0, lastUpdated 0 gives 31*1+1=32, then 31*32+0=992, then
        // 31*992+0=30752.
        result = prime * result + (int) (iconId ^ (iconId >>> 32));
        result = prime * result + (int) (version ^ (version >>> 32));
        result = prime * result + (int) (lastUpdated ^ (lastUpdated >>> 32));

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass instead of instanceof means a subclass instance never equals a GetIcon, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }

        // The icon field is left out here just as in hashCode, so equality does not change once a
        // reply is handled.
        final GetIcon other = (GetIcon) obj;
        if (iconId != other.iconId) {
            return false;
        }
        if (version != other.version) {
            return false;
        }
        if (lastUpdated != other.lastUpdated) {
            return false;
        }
        return true;
    }
}
