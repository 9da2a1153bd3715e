/*
 * Holds what the server delivers for one service as six final references, all set once in the
 * constructor and read back through plain getters. The synch result and the service composition
 * are single values; the scripts, files, file delivery infos and icons are lists.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

import java.util.List;

/**
 * Everything the server delivers for one service: its synch result, scripts, files (with how
 * their content is delivered), icons and service composition.
 */
public class ServiceContent implements Binarifiable {

    private static final long serialVersionUID = 1L;

    private final DataScriptSynchResult scriptSynchResult;

    private final List<DataScript> scripts;

    private final List<DataFile> files;

    /**
     * Kept as a list apart from files; nothing here checks that the two lists match in length or
     * order.
     */
    private final List<DistributedFileInfo> distributedFileInfos;

    private final List<DataIcon> icons;

    private final DataServiceComposition serviceComposition;

    /**
     * No argument is checked or copied: nulls are stored as given, and the lists stay the caller's
     * own, so later changes to them show through the getters.
     */
    public ServiceContent(final DataScriptSynchResult scriptSynchResult, final List<DataScript> scripts,
            final List<DataFile> files, final List<DistributedFileInfo> distributedFileInfos,
            final List<DataIcon> icons, final DataServiceComposition serviceComposition) {
        this.scriptSynchResult = scriptSynchResult;
        this.scripts = scripts;
        this.files = files;
        this.distributedFileInfos = distributedFileInfos;
        this.icons = icons;
        this.serviceComposition = serviceComposition;
    }

    public DataScriptSynchResult getScriptSynchResult() {
        return scriptSynchResult;
    }

    public List<DataScript> getScripts() {
        return scripts;
    }

    public List<DataFile> getFiles() {
        return files;
    }

    public List<DistributedFileInfo> getDistributedFileInfos() {
        return distributedFileInfos;
    }

    public List<DataIcon> getIcons() {
        return icons;
    }

    public DataServiceComposition getServiceComposition() {
        return serviceComposition;
    }
}
