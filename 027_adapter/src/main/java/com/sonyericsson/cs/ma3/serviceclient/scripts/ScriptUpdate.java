package com.sonyericsson.cs.ma3.serviceclient.scripts;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;

/**
 * The update the server offers a device: its primary and secondary script (either may be missing),
 * the software version they bring and whether it is an update or a reinstall.
 */
public class ScriptUpdate {

    private final DataScriptListInfo primaryScript;

    private final DataScriptListInfo secondaryScript;

    private final String version;

    private final UpdateOption updateOption;

    public ScriptUpdate(final DataScriptListInfo primaryScript, final DataScriptListInfo secondaryScript,
            final String version, final UpdateOption updateOption) {
        this.primaryScript = primaryScript;
        this.secondaryScript = secondaryScript;
        this.version = version;
        this.updateOption = updateOption;
    }

    /** @return true when the device's software is older than the one offered */
    public boolean isRequired() {
        return updateOption == UpdateOption.AVAILABLE;
    }

    public boolean hasPrimaryScript() {
        return primaryScript != null;
    }

    public DataScriptListInfo getPrimaryScript() {
        return primaryScript;
    }

    public boolean hasSecondaryScript() {
        return secondaryScript != null;
    }

    public DataScriptListInfo getSecondaryScript() {
        return secondaryScript;
    }

    /** @return the software version the update brings */
    public String getVersion() {
        return version;
    }

    public UpdateOption getUpdateOption() {
        return updateOption;
    }
}
