package com.sonyericsson.cs.logging.log4jExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

import com.sonyericsson.cs.logging.StreamWrapper;

/**
 * A (rather) stripped down version of FileAppender that does not extend
 * WriterAppender.
 */
class SerializingFileAppender extends AppenderSkeleton {

    protected boolean append = true;

    protected String fileName = null;

    protected ObjectOutputStream objectOut;

    /** Optional wrapper to be applied to new stream. */
    private StreamWrapper wrapper = null;

    protected int eventCount = 0;

    private boolean compress = true;

    private static final String[] strings;
    static {
        final char[] key = {18, 83, 113, 99, 77};
        String[] array = new String[17];
{
final char[] chars=
((array)[0]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[0]=new String((chars)).intern();
}

{
final char[] chars=
((array)[1]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[1]=new String((chars)).intern();
}

{
final char[] chars=
((array)[2]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[2]=new String((chars)).intern();
}

{
final char[] chars=
((array)[3]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[3]=new String((chars)).intern();
}

{
final char[] chars=
((array)[4]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[4]=new String((chars)).intern();
}

{
final char[] chars=
((array)[5]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[5]=new String((chars)).intern();
}

{
final char[] chars=
((array)[6]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[6]=new String((chars)).intern();
}

{
final char[] chars=
((array)[7]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[7]=new String((chars)).intern();
}

{
final char[] chars=
((array)[8]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[8]=new String((chars)).intern();
}

{
final char[] chars=
((array)[9]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[9]=new String((chars)).intern();
}

{
final char[] chars=
((array)[10]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[10]=new String((chars)).intern();
}

{
final char[] chars=
((array)[11]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[11]=new String((chars)).intern();
}

{
final char[] chars=
((array)[12]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[12]=new String((chars)).intern();
}

{
final char[] chars=
((array)[13]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[13]=new String((chars)).intern();
}

{
final char[] chars=
((array)[14]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[14]=new String((chars)).intern();
}

{
final char[] chars=
((array)[15]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[15]=new String((chars)).intern();
}

{
final char[] chars=
((array)[16]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[16]=new String((chars)).intern();
}

        strings = array;
    }

    public SerializingFileAppender() {
        super(false);
    }

    public SerializingFileAppender(
            Layout layout, String filename, boolean append)
            throws IOException {
        super(false);
        this.layout = layout;
        openFile(filename, append);
        activateOptions();
    }

    public SerializingFileAppender(Layout layout, String filename)
    throws IOException {
        this(layout, filename, true);
        activateOptions();
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean getAppend() {
        return append;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName.trim();
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Sets and <i>opens</i> the file where the log output will. go. The
     * specified file must be writable.
     *
     * If there was already an opened file, then the previous file is closed
     * first.
     *
     * @param fileName
     *            The path to the log file.
     * @param append
     *            If true will append to fileName. Otherwise will truncate
     *            fileName.
     */
    synchronized public void openFile(String fileName, boolean append)
            throws IOException {
        LogLog.debug(strings[2]
                + this.fileName + (append ? strings[1] : strings[4]));

        closeStream();

        OutputStream is;
        try {
            is = createFileStream(fileName, append);
        } catch (FileNotFoundException e) {
            File file = new File(new File(fileName).getParent());
            if (file.exists() || !file.mkdirs()) {
                throw e; // Re-throw the original
            }
            is = createFileStream(fileName, append);
        }

        objectOut = createObjectStream(is);

        // Set this after successful opening of file.
        this.append = append;
        this.fileName = fileName;
        LogLog.debug(strings[3]);
    }

    /**
     * This will be wrapped around the new
     * OutputStream/Writer/ObjectOutputStream in openFile
     *
     * @param w
     *            a StreamWrapper
     */
    public void setWrapper(StreamWrapper w) {
        wrapper = w;
    }

    /**
     * Call with compress=false to turn off logging compression (default is true)
     *
     * @param compress
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    @Override
    public boolean requiresLayout() {
        return false;
    }

    @Override
    public void activateOptions() {
        if (fileName != null) {
            try {
                openFile(fileName, append);
                int errors = 0;

                // Unseemly hackage to cope with bad setup yet maintain
                // the append call to openFile
                if (layout == null) {
                    LogLog.error(strings[8] + name);
                    errors++;
                }

                if (objectOut == null) {
                    LogLog.error(strings[7] + name);
                    errors++;
                }

                if (errors == 0) {
                    super.activateOptions();
                }

                return;
            } catch (IOException e) {
                LogLog.error(strings[6] + fileName +
                        "" + append + strings[11], e);
                return;
            }
        }

        LogLog.error(strings[9] + name);
        LogLog.warn(strings[10]);

    }

    protected void writeEof() {
        try {
            objectOut.writeObject(new EOF(eventCount));
            eventCount = 0;
            objectOut.flush();
            objectOut.reset();
        } catch (IOException e) {
            LogLog.warn(strings[16]);
        }
    }

    /**
     * This method is called by the AppenderSkeleton#doAppend method.
     *
     * If the output stream exists and is writable then the event is
     * serialized to the output stream. Otherwise a warning is logged.
     */
    @Override
    public void append(LoggingEvent event) {

        if (!checkWritable()) {
            return;
        }

        writeEvent(event);
    }

    protected void writeEvent(LoggingEvent event) {
        if (closed) {
            return;
        }

        try {
            LogEventObject logEvent = (LogEventObject) event.getMessage();
            logEvent.prepareSerialization(event);
            objectOut.writeObject(logEvent);
            eventCount++;
            objectOut.flush();
            objectOut.reset();
        } catch (IOException ioe) {
            LogLog.warn(strings[12]);
        }
    }

    protected boolean checkWritable() {
        if (closed) {
            LogLog.warn(strings[13]);
            return false;
        } else if (objectOut == null) {
            LogLog.error(strings[14] + name);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The default implementation returns
     * <code>new FileOutputStream(filename, append)</code>, wrapped by the
     * wrapper if one is set.
     *
     * May be overridden by derived classes.
     *
     * @param filename
     *            The filename to associate with the stream.
     * @param append
     *            A flag indicating whether or not the file should be appended
     *            to (or truncated).
     * @throws FileNotFoundException
     *             If thrown from trying to construct a FileOutputStream.
     */
    public OutputStream createFileStream(
            String filename, boolean append) throws FileNotFoundException {
        OutputStream os = new FileOutputStream(filename, append);
        try {
            if (wrapper == null) {
                return os;
            } else {
                return wrapper.wrap(os);
            }
        } catch (Exception e) {
            LogLog.warn(strings[5]);
            return os;
        }
    }

    /**
     * Given an open OutputStream, this method creates and returns an
     * ObjectOutputStream. If the compress flag is set to false, the object
     * stream writes directly to <code>os</code> with no compression overhead
     * added.
     *
     * @param os
     *            the output stream
     * @return an ObjectOutputStream or compressed ObjectOutputStream
     */
    protected ObjectOutputStream createObjectStream(OutputStream os) {
        ObjectOutputStream objectOut = null;
        try {
            if (compress) {
                objectOut = new ObjectOutputStream(createGzipStream(os));
            } else {
                LogLog.warn(strings[15]);
                objectOut = new ObjectOutputStream(os);
            }
        } catch (IOException e) {
            LogLog.warn(strings[5]);
        }
        return objectOut;
    }

    protected GZIPOutputStream createGzipStream(OutputStream os) {
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(os, 512);
        } catch (IOException e) {
            LogLog.warn(strings[5]);
        }
        return gzipOut;
    }

    protected void closeStream() {
        if (objectOut != null) {
            try {
                writeEof();
                objectOut.close();
                objectOut = null;
            } catch (IOException e) {
                LogLog.error(strings[0] + name, e);
            }
        }
    }

    @Override
    synchronized public void close() {
        if (closed) {
            return;
        }

        closed = true;

        closeStream();
    }

}
