package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.ma.fc.domain.update.download.DownloadContext;
import com.sonyericsson.cs.ma3.core.update.client.ClientInfo;

/**
 * What the self-update needs to fetch and install an update: how to download, the data and plain
 * URLs, the local folder and file name, the condition to install on, and the client.
 */
public class UpdateInfo {

    private DownloadContext downloadContext;

    private String dataUrl;

    private String simpleUrl;

    private String directory;

    private String fileName;

    private UpdateCondition updateCondition;

    private ClientInfo clientInfo;

    public void setDownloadContext(DownloadContext downloadContext) {
        this.downloadContext = downloadContext;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUpdateCondition(UpdateCondition updateCondition) {
        this.updateCondition = updateCondition;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
