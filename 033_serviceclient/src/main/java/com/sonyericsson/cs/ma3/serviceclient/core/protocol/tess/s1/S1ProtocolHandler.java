package com.sonyericsson.cs.ma3.serviceclient.core.protocol.tess.s1;

import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.s1.S1Client;
import com.sonyericsson.cs.ma.data.area.DataAreaUnit;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma.tess.api.protocols.VersionResponse;
import com.sonyericsson.cs.ma.tess.api.protocols.s1.S1Protocol;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUnitData;
import com.sonyericsson.cs.ma3.core.device.io.ConfigFlags;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.storage.file.StorageException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.DataAreaStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.TessFileImpl;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.progress.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SignatureException;
import java.util.List;

class S1ProtocolHandler extends AbstractScriptCommand implements S1Protocol {
    private static int[] $SWITCH_TABLE$com$sonyericsson$cs$ma$tess$api$TessFile$FileType;
    private AreaTracker areaTracker;
    private S1Client transferHelper;

    S1ProtocolHandler(BaseDevice device, ProgressListener listener) {
        super(device, listener);
        this.transferHelper = new S1Client();
        this.areaTracker = new AreaTracker(this);
    }

    @Override
    public void backupDataArea(String deviceSavePath) throws ServiceException {
        try {
            List buffersToList = this.transferHelper.readDataAreaContents(this.device.getActiveCommunicationChannel());
            try {
                DataAreaStorage.save(deviceSavePath, this.areaTracker.getDataArea(), buffersToList);
            } catch (StorageException e) {
                throw new ServiceException(new StringBuilder(strings[21]).append(this.areaTracker.getDataArea())
                        .append(strings[22]).append(deviceSavePath).toString(),
                        e);
            }
        } catch (IOException e2) {
            throw new ServiceException(new StringBuilder(strings[20]).append(this.areaTracker.getDataArea()).append(strings[12])
                    .append(deviceSavePath).toString(),
                    e2);
        }
    }

    @Override
    public void restoreDataArea(String deviceRestorePath) throws ServiceException {
        byte[] buffer = null;
        try {
            buffer = DataAreaStorage.load(deviceRestorePath, this.areaTracker.getDataArea());
            try {
                this.transferHelper.writeDataAreaStream(this.device.getActiveCommunicationChannel(), new ByteArrayInputStream(buffer), -1L,
                        null, this.areaTracker.getDataArea().toString());
            } catch (ProtocolException e) {
                throw new ServiceException(
                        new StringBuilder(strings[13]).append(this.areaTracker.getDataArea()).append(strings[12])
                                .append(deviceRestorePath).toString(),
                        e);
            } catch (ConfigFlags e2) {
                throw new ServiceException(
                        new StringBuilder(strings[13]).append(this.areaTracker.getDataArea()).append(strings[12])
                                .append(deviceRestorePath).toString(),
                        e2);
            }
        } catch (StorageException e3) {
            throw new ServiceException(new StringBuilder(strings[14]).append(this.areaTracker.getDataArea()).append(strings[15])
                    .append(deviceRestorePath).toString(),
                    e3);
        }
    }

    @Override
    public byte[] bindToHardware(byte[] data) throws ServiceException {
        try {
            return this.transferHelper.bindToHardware(this.device.getActiveCommunicationChannel(), data);
        } catch (IOException e) {
            throw new ServiceException(strings[11], e);
        }
    }

    @Override
    public void sendFile(TessFile file) throws ServiceException {
        TessFile.FileType fileType = file.getFileType();
        InputStream fileContent = openStream(file);
        try {
            switch (getFileTypeOrdinals()[fileType.ordinal()]) {
                case 1:
                    this.transferHelper.sendLoader(this.device.getActiveCommunicationChannel(), fileContent);
                    break;
                case 2:
                    this.transferHelper.sendSoftware(this.device.getActiveCommunicationChannel(), fileContent);
                    break;
                case 5:
                    this.transferHelper
                            .sendZipEntries(this.device.getActiveCommunicationChannel(), fileContent, null, ((TessFileImpl) file).getLength(),
                                    ((TessFileImpl) file).getListener(), this.areaTracker.getDataArea().toString());
                    break;
                case 6:
                    this.transferHelper
                            .writeDataAreaStream(this.device.getActiveCommunicationChannel(), fileContent, ((TessFileImpl) file).getLength(),
                                    ((TessFileImpl) file).getListener(),
                                    this.areaTracker.getDataArea().toString());
                    break;
                default:
                    throw new IllegalArgumentException(new StringBuilder(strings[1]).append(fileType).toString());
            }
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[0]).append(file).toString(), e);
        } finally {
            StreamUtils.closeStream(fileContent);
        }
    }

    @Override
    public void sendZipFile(TessFile file, String[] fileNames) throws ServiceException {
        TessFile.FileType fileType = file.getFileType();
        if (fileType != TessFile.FileType.SIN_ZIP_FILE) {
            throw new IllegalArgumentException(
                    new StringBuilder(strings[1]).append(fileType).append(strings[19]).append(TessFile.FileType.SIN_ZIP_FILE).append(strings[18]).toString());
        } else if (fileNames == null || fileNames.length == 0) {
            throw new IllegalArgumentException(strings[17]);
        } else {
            InputStream fileContent = openStream(file);
            try {
                this.transferHelper
                        .sendZipEntries(this.device.getActiveCommunicationChannel(), fileContent, fileNames, ((TessFileImpl) file).getLength(),
                                ((TessFileImpl) file).getListener(), this.areaTracker.getDataArea().toString());
            } catch (IOException e) {
                throw new ServiceException(new StringBuilder(strings[16]).append(file).toString(), e);
            } finally {
                StreamUtils.closeStream(fileContent);
            }
        }
    }

    @Override
    public SECSUnitData[] getS1SIMLockSignature(SECSUnitData[] unitData, String lockType) throws ServiceException {
        int i = 0;
        SECSUnitData[] result;
        com.sonyericsson.cs.ma3.secs.SECSUnitData[] secsUnitData = new com.sonyericsson.cs.ma3.secs.SECSUnitData[unitData.length];
        int length = unitData.length;
        for (int i2 = 0; i2 < length; i2++) {
            SECSUnitData script = unitData[i2];
            secsUnitData[i] = new com.sonyericsson.cs.ma3.secs.SECSUnitData(script.getUnitName(), script.getUnitData());
            i++;
        }
        SECSServiceFactory secsServiceFactory = SecsServiceTracker.getInstance().getSecsService();
        if (secsServiceFactory != null) {
            com.sonyericsson.cs.ma3.secs.SECSUnitData[] realUnitData;
            try {
                realUnitData = secsServiceFactory.getSECSService().getS1SIMLockSignature(secsUnitData, lockType);
            } catch (com.sonyericsson.cs.ma3.secs.SECSException e) {
                throw new ServiceException(strings[24], e);
            } catch (SignatureException e2) {
                throw new ServiceException(strings[24], e2);
            }
            i = 0;
            result = new SECSUnitData[realUnitData.length];
            length = realUnitData.length;
            for (int i2 = 0; i2 < length; i2++) {
                com.sonyericsson.cs.ma3.secs.SECSUnitData unit = realUnitData[i2];
                result[i] = new SECSUnitData(unit.getUnitName(), unit.getUnitData());
                i++;
            }
            return result;
        }
        throw new ServiceException(strings[23]);
    }

    @Override
    public byte[] readDataArea(long offset) throws ServiceException {
        try {
            return this.transferHelper.readDataArea(this.device.getActiveCommunicationChannel(), offset).getData();
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[7]).append(this.areaTracker.getDataArea()).append(strings[6])
                    .append(Long.toHexString(offset)).toString(),
                    e);
        }
    }

    @Override
    public void writeToDataArea(long offset, byte[] data) throws ServiceException {
        try {
            this.transferHelper.writeDataArea(this.device.getActiveCommunicationChannel(), new DataAreaUnit(offset, data));
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[5]).append(Long.toHexString(offset))
                    .append(strings[4]).append(this.areaTracker.getDataArea()).toString(),
                    e);
        }
    }

    @Override
    public void openDataArea(DataArea dataArea) throws ServiceException {
        try {
            this.transferHelper.openDataArea(this.device.getActiveCommunicationChannel(), dataArea.toInt());
            this.areaTracker.setDataArea(dataArea);
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[2]).append(dataArea).toString(), e);
        }
    }

    @Override
    public void closeDataArea() throws ServiceException {
        try {
            this.transferHelper.closeDataArea(this.device.getActiveCommunicationChannel());
            this.areaTracker.setDataArea(null);
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[8]).append(this.areaTracker.getDataArea()).toString(), e);
        }
    }

    @Override
    public void shutdownDevice(S1Protocol.ShutdownMode mode) throws ServiceException {
        try {
            this.transferHelper.shutdown(this.device.getActiveCommunicationChannel(), mode.toString());
            this.areaTracker.setDataArea(null);
        } catch (IOException e) {
            throw new ServiceException(new StringBuilder(strings[9]).append(mode).append(strings[10]).toString(), e);
        }
    }

    @Override
    public boolean readSIMLockStatus() throws ServiceException {
        try {
            return this.transferHelper.readSimLockStatus(this.device.getActiveCommunicationChannel());
        } catch (IOException e) {
            throw new ServiceException(strings[3], e);
        }
    }

    @Override
    public VersionResponse getVersionResponse() {
        return new S1VersionResponse(this);
    }

    static /* synthetic */ int[] getFileTypeOrdinals() {
        if ($SWITCH_TABLE$com$sonyericsson$cs$ma$tess$api$TessFile$FileType != null) {
            return $SWITCH_TABLE$com$sonyericsson$cs$ma$tess$api$TessFile$FileType;
        }
        int[] iArr = new int[TessFile.FileType.values().length];
        try {
            iArr[TessFile.FileType.GDFS_FILE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[TessFile.FileType.LOADER_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[TessFile.FileType.SFA_FILE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[TessFile.FileType.SIN_ZIP_FILE.ordinal()] = 5;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[TessFile.FileType.SOFTWARE_FILE.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[TessFile.FileType.TA_FILE.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr[TessFile.FileType.ZIP_FILE.ordinal()] = 4;
        } catch (NoSuchFieldError e7) {
        }
        $SWITCH_TABLE$com$sonyericsson$cs$ma$tess$api$TessFile$FileType = iArr;
        return iArr;
    }

    static /* synthetic */ S1Client getTransferHelper(S1ProtocolHandler s1ProtocolHandler) {
        return s1ProtocolHandler.transferHelper;
    }

    private static final String[] strings = decode(new String[] {"G5^$M", "6Rd]V6XL", "6Rz[DP<h", "=RbBv", "Ovz[DP<hr", "6RxY", "P\f", "\f?", "\u000f7", ";Pxt\u0012", "<PxYFGw\u0018 X", "8TbSAG", "(V:F", "\u0017)dxu", "\u0015)|j", "<PxYFGw\u0018 X@", "3+xxuJC`", ":|hGSJ}Cp@", "GF", "G", "ZH", "@T:iHAc\u0010t", "ZH", "Ib\\UyF", "~Iq^@\\"});

    // The messages are stored masked and unmasked once when the class loads.
    private static String[] decode(String[] masked) {
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            masked[i] = new String(chars).intern();
        }
        return masked;
    }
}
