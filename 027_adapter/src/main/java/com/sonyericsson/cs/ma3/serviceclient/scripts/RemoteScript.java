package com.sonyericsson.cs.ma3.serviceclient.scripts;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

/**
 * A service (script) a device can be given: an entry of the server's script list, or a script of
 * the local data with the secure pass that unlocks it on the server (0 when it has none).
 */
public class RemoteScript {

    /** Origin of a script of the server's script list. */
    public static final int ORIGIN_SERVER = 0;

    /** Origin of a script of the local data. */
    public static final int ORIGIN_LOCAL = 1;

    private final long scriptId;

    private final long domainId;

    private final String name;

    private final String serviceName;

    private final int version;

    private final long secret;

    private final DataIdentifier[] identifiers;

    private final int origin;

    private final long lastUpdated;

    private final long modified;

    private final boolean testScript;

    private final DataScript localScript;

    private boolean local;

    /** Set for a service the local data holds that no script of the local scripts stands for. */
    private boolean orphan;

    /** Set when the local data holds no copy of this very version. */
    private boolean updated;

    /**
     * @param info an entry of the server's script list; its version is not known
     */
    public RemoteScript(final DataScriptListInfo info) {
        this(info.aScriptId, info.aDomainId, info.aScriptName, info.aServiceName, 0, 0L, info.aIdentifiers,
                ORIGIN_SERVER, 0L, 0L, false, null);
    }

    /**
     * @param script a script of the local data
     * @param secret the secure pass of the script, 0 when it has none
     */
    public RemoteScript(final DataScript script, final long secret) {
        this(script.aScriptId, script.aDomainId, script.aScriptName, script.aServiceName, script.aVersionNumber,
                secret, script.aIdentifiers, ORIGIN_LOCAL, script.aScriptLastUpdated, script.aServiceLastModifiedDate,
                script.aIsTestScript, script);
    }

    private RemoteScript(final long scriptId, final long domainId, final String name, final String serviceName,
            final int version, final long secret, final DataIdentifier[] identifiers, final int origin,
            final long lastUpdated, final long modified, final boolean testScript, final DataScript localScript) {
        this.scriptId = scriptId;
        this.domainId = domainId;
        this.name = name;
        this.serviceName = serviceName;
        this.version = version;
        this.secret = secret;
        this.identifiers = identifiers != null ? identifiers : new DataIdentifier[0];
        this.origin = origin;
        this.lastUpdated = lastUpdated;
        this.modified = modified;
        this.testScript = testScript;
        this.localScript = localScript;
    }

    public long getScriptId() {
        return scriptId;
    }

    public long getDomainId() {
        return domainId;
    }

    public String getName() {
        return name;
    }

    /** @return the version number, 0 when not known */
    public int getVersion() {
        return version;
    }

    /** @return true when the script names the service it is composed for */
    public boolean isComposite() {
        return serviceName != null && serviceName.length() > 0;
    }

    /** @return true when the script is fetched with a secure pass */
    public boolean isSecure() {
        return secret != 0L;
    }

    public long getSecret() {
        return secret;
    }

    /** @return the script of the local data, null for an entry of the server's list */
    public DataScript getLocalScript() {
        return localScript;
    }

    /**
     * @return the rows of the local copy, or {@code null} when there is none
     */
    public DataScriptRow[] getRows() {
        return localScript != null ? localScript.aScriptRows : null;
    }

    public boolean isOrphan() {
        return orphan;
    }

    public void setOrphan(final boolean orphan) {
        this.orphan = orphan;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(final boolean updated) {
        this.updated = updated;
    }

    /** @return the script and its domain */
    public DataScriptDomainId getScriptDomainId() {
        return new DataScriptDomainId(scriptId, domainId);
    }

    /**
     * @return the script and domain with the secret that opens a secure script
     */
    public DataScriptDomainSecure getSecureDomain() {
        return new DataScriptDomainSecure(scriptId, domainId, secret);
    }

    /**
     * Marks the script as one an extension provides on this computer.
     */
    public void setLocal(final boolean local) {
        this.local = local;
    }

    /**
     * @return whether an extension provides the script, so that it is kept in the extension store
     */
    public boolean isExtension() {
        return local;
    }

    /** @return the identifiers (products, categories) the script is for */
    public DataIdentifier[] getIdentifiers() {
        return identifiers;
    }

    /** @return where the script comes from: {@link #ORIGIN_SERVER} or {@link #ORIGIN_LOCAL} */
    public int getOrigin() {
        return origin;
    }

    /** @return the name of the service the script is for */
    public String getProductName() {
        return serviceName;
    }

    /** @return when the local copy was last updated, 0 for a script of the server's list */
    public long getLastSynched() {
        return lastUpdated;
    }

    /** @return when the service was last changed, 0 when not known */
    public long getModified() {
        return modified;
    }

    /** @return how old the service is, null: the script data does not tell */
    public String getAge() {
        return null;
    }

    /** @return whether the script is recommended to users: it is not a test script */
    public boolean isRecommended() {
        return !testScript;
    }

    /** @return whether the script is kept as synchronized content; scripts here come as data, not content */
    public boolean isSynched() {
        return false;
    }

    /** @return the content id the script is kept under: the script's id */
    public long getPackageId() {
        return scriptId;
    }

    /** @return the content version the script is kept under: the script's version */
    public long getPackageVersion() {
        return version;
    }
}
