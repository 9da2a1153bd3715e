/*
 * Keeps a target application's version and file list in one XML file, parsed and written with
 * XStream using the annotations of TargetApplication and FileEntry. Each ApplicationFileStore
 * method, after any argument check, runs ensureReady, which fails when no file is set and writes
 * an empty application when the file is missing or zero-length. Every call then reads the whole
 * file again through readFile and readTargetApplication, and each setter rewrites the whole file
 * through toXml and writeFile. Messages come from a fourteen-entry string table built in a static
 * block, which also creates the shared logger.
 */
package com.sonyericsson.cs.ma3.targetapps;

import com.sonyericsson.cs.generic.text.StringConverter;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamProvider;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.targetapps.errors.ErrorCode;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Xml file storage for application files
 *
 */
public class XmlApplicationFileStore implements ApplicationFileStore {

    /**
     * Each parse and each serialization asks this provider for a new XStream.
     */
    private XStreamProvider xstreamProvider = new XStreamProvider();
    /**
     * Static and assigned only at the end of the static block, after the string table is complete.
     */
    private static Logger logger;

    /**
     * Null when the no-argument constructor is used; ensureReady then throws before any file
     * access.
     */
    private File file;

    public XmlApplicationFileStore(File file) {
        this();
        this.file = file;
    }

    public XmlApplicationFileStore() {
    }

    /**
     * Registers both annotated classes so the element aliases resolve, and sets the loader of
     * TargetApplication for the classes XStream creates. A parse error from XStream becomes an
     * AppFileException whose message starts with table entry 6.
     */
    public TargetApplication readTargetApplication(InputStream input) throws AppFileException {
        // Saved before parsing because the flag may be flipped below.
        boolean previousDebugMode = debugMode;
        XStream xstream = xstreamProvider.createXStream();
        xstream.processAnnotations(TargetApplication.class);
        xstream.processAnnotations(FileEntry.class);
        xstream.setClassLoader(TargetApplication.class.getClassLoader());
        TargetApplication target;
        try {
            target = (TargetApplication)xstream.fromXML(input);
            // Inside the try, so normalizing happens only on a successful parse.
            normalizeFiles(target.getFiles());
        } catch (XStreamException e) {
            throw new AppFileException(stringTable[6] + e.getMessage(), e);
        }
        // When the counter is nonzero, the flag becomes the opposite of the value saved on entry;
        // for example, saved false gives true, and the next call, saving true, gives false. The
        // counter is not reset here, so once it is nonzero this happens on every call.
        if (AppFileException.counter != 0) {
            debugMode = !previousDebugMode;
        }
        return target;
    }

    public String toXml(TargetApplication targetApplication) {
        XStream xstream = xstreamProvider.createXStream();
        xstream.processAnnotations(TargetApplication.class);
        xstream.processAnnotations(FileEntry.class);

        return xstream.toXML(targetApplication);
    }

    /**
     * Writes table entry 4 and then the content, each converted by StringConverter.toBytes with
     * the same arguments; the caller opens and closes the stream.
     */
    public void writeContent(String content, OutputStream output) throws IOException {
        output.write(StringConverter.toBytes(new String(stringTable[4]), -1, Encodings.DEFAULT, false));
        output.write(StringConverter.toBytes(content, -1, Encodings.DEFAULT, false));
    }

    //Silently fix any errors in input file by removing leading and trailing whitespace from data
    protected void normalizeFiles(List<FileEntry> files) {
        // The getters map null to an empty string, so these checks always pass and a missing field
        // is written back as an empty string; entries are changed in place.
        for (FileEntry file : files) {
            if (file.getPath() != null) {
                file.setPath(file.getPath().trim());
            }
            if (file.getName() != null) {
                file.setName(file.getName().trim());
            }
            if (file.getVersion() != null) {
                file.setVersion(file.getVersion().trim());
            }
            if (file.getUrl() != null) {
                file.setUrl(file.getUrl().trim());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#getVersion()
     */
    @Override
    public String getVersion() throws AppFileException {
        ensureReady();

        // Gives an empty string when the document has no version element.
        return readFile(file).getVersion();
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#getApplicationFiles()
     */
    @Override
    public Collection<DataApplicationFile> getApplicationFiles() throws AppFileException {
        ensureReady();

        // Returns a new list, and only name, path and version are carried over.
        return toDataFiles(readFile(file).getFiles());
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#setVersion(java.lang.String)
     */
    @Override
    public void setVersion(String version) throws AppFileException {
        ensureReady();

        // Read, change and write back, so the file list already in the file is kept unchanged.
        TargetApplication app = readFile(file);
        app.setVersion(version);
        writeFile(toXml(app), file);
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#setApplicationFiles(java.util.Collection)
     */
    @Override
    public void setApplicationFiles(Collection<DataApplicationFile> applicationFiles) throws AppFileException {
        ensureReady();

        TargetApplication app = readFile(file);
        // Replaces the whole list; the new entries carry no url or size, so those values from the
        // file are not kept.
        app.setFiles(toEntries(applicationFiles));

        writeFile(toXml(app), file);
    }

    private Collection<DataApplicationFile> toDataFiles(List<FileEntry> appfiles) {
        List<DataApplicationFile> ret = new ArrayList<DataApplicationFile>();
        for (FileEntry file : appfiles) {
            // Uses the getters, so no field of the result is null.
            ret.add(new DataApplicationFile(file.getName(), file.getPath(), file.getVersion()));
        }
        return ret;
    }

    private List<FileEntry> toEntries(Collection<DataApplicationFile> appfiles) {
        List<FileEntry> ret = new ArrayList<FileEntry>();
        for (DataApplicationFile file : appfiles) {
            // Each entry gets a null url, localOnly false and size 0.
            ret.add(new FileEntry(file.aName, file.aPath, file.aVersion));
        }
        return ret;
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#getApplicationFile
     * (java.lang.String)
     */
    @Override
    public DataApplicationFile getApplicationFile(String fileName) throws AppFileException {
        // A null path matches any path, so this returns the first entry with that name in list
        // order.
        return findApplicationFile(fileName, null);
    }

    /**
     * Only IOException is caught here and logged with the file name; an AppFileException from
     * parsing passes through unchanged. The stream is closed in finally whether parsing succeeds
     * or fails.
     */
    private TargetApplication readFile(File file) throws AppFileException {
        FileInputStream dataInput = null;
        try {
            dataInput = new FileInputStream(file);
            return readTargetApplication(dataInput);
        } catch (IOException e) {
            String errorMessage = stringTable[8] + file.getName() + stringTable[7] + e.getMessage();
            logger.error(ErrorCode.EC_B8_000, errorMessage);
            throw new AppFileException(errorMessage);
        } finally {
            StreamUtils.closeQuietly(dataInput);
        }
    }

    /**
     * FileOutputStream truncates an existing file, so the previous content is lost once the stream
     * is opened. The FileNotFoundException catch must come before the IOException one, as it is a
     * subclass. The logged message is built from table entry 3 and the thrown one from entry 2.
     */
    private void writeFile(String xml, File file) throws AppFileException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            writeContent(xml, output);
        } catch (FileNotFoundException e) {
            String message = stringTable[3] + file.getName() + stringTable[1];
            logger.error(ErrorCode.EC_B8_001, message);
            throw new AppFileException(stringTable[2] + file.getName() + stringTable[1]);
        } catch (IOException e) {
            String errorMessage = stringTable[0] + e.getMessage();
            logger.error(ErrorCode.EC_B8_002, errorMessage);
            throw new AppFileException(errorMessage);
        } finally {
            StreamUtils.closeQuietly(output);
        }
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.targetapps.ApplicationFileStore#findApplicationFile
     * (java.lang.String, java.lang.String)
     */
    @Override
    public DataApplicationFile findApplicationFile(String fileName, String path) throws AppFileException {
        // A null name is rejected with IllegalArgumentException, not AppFileException, before the
        // file is touched.
        if (fileName == null) {
            logger.error(ErrorCode.EC_B8_003, stringTable[10]);
            throw new IllegalArgumentException(stringTable[9]);
        }

        ensureReady();

        TargetApplication target = readFile(file);

        // Compares against the trimmed values left by normalizeFiles, so a stored " a.jar " is
        // read as "a.jar" and matches "a.jar", while an argument with surrounding spaces does not.
        for (FileEntry entry : target.getFiles()) {
            if (entry.getName().equals(fileName)
                    && (path == null || entry.getPath().equals(path))) {
                return new DataApplicationFile(entry.getName(), entry.getPath(), entry.getVersion());
            }
        }

        return null;
    }

    /**
     * checkFileSet must run first, because ensureFileExists calls methods on file.
     */
    private void ensureReady() throws AppFileException {
        checkFileSet();
        ensureFileExists();
    }

    private void checkFileSet() throws AppFileException {
        if (file == null) {
            String message = stringTable[5];
            logger.error(ErrorCode.EC_B8_004, message);
            throw new AppFileException(message);
        }
    }

    private void ensureFileExists() throws AppFileException {
        // A zero-length file is deleted so the next block treats it as missing and writes a fresh
        // empty application.
        if (file.exists() && file.length() == 0) {
            logger.info(stringTable[13]);
            file.delete();
        }

        if (!file.exists()) {
            logger.info(stringTable[11] + file.getAbsolutePath() + "");
            try {
                // getParentFile is null for a bare file name, in which case no directories are
                // created.
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
                // Only IOException is caught below; an AppFileException from writing the empty
                // content propagates as is, and the thrown message comes from the exception rather
                // than from the logged table entry.
                createEmptyFile();
            } catch (IOException e) {
                String errorMessage = stringTable[12];
                logger.error(ErrorCode.EC_B8_005, errorMessage);
                throw new AppFileException(e.getMessage());
            }
        }
    }

    /**
     * Overwrites the current file with an application whose version is an empty string and whose
     * file list is null.
     */
    public void createEmptyFile() throws AppFileException {
        TargetApplication target = new TargetApplication("", null);
        writeFile(toXml(target), this.file);
    }

    /**
     * Read by FileEntry.toString and flipped in readTargetApplication; its initializer runs before
     * the static block below because it comes first in the source.
     */
    public static boolean debugMode = false;
    private static final String[] stringTable;

    // Decodes the string table and sets up the logger
    static {
        // Built the same way as FileEntry's table, with fourteen entries: step -1 stores index 0,
        // steps 0 to 11 store indexes 1 to 12, and step 12 stores index 13.
        String[] strings = new String[14];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char character = current[offset];
                        int key;
                        // The keys differ from FileEntry's; for example position 7 gives 7 % 5 = 2
                        // and key 51 here.
                        switch (position % 5) {
                            case 0:
                                key = 83;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 51;
                                break;
                            case 3:
                                key = 38;
                                break;
                            default:
                                key = 25;
                                break;
                        }
                        current[offset] = (char) (character ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        offset = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = strings;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = strings;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = strings;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = strings;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = strings;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = strings;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = strings;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = strings;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = strings;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = strings;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = strings;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = strings;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            stringTable = strings;
                            // The logger is created only after every table entry is set, so the
                            // error paths that use both find them ready.
                            logger = LoggerFactory.getLogger();
                            break outer;
                        default:
                            target[index] = value;
                            target = strings;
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
