package com.sonyericsson.cs.ma3.serviceclient.core.frame;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ByteSpecParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.HandlerRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.SectionParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the command script a data file holds: its sections become the scripts of a command-line
 * {@link ScriptRunner} with the registered commands, and the main script runs against the phone of
 * the session; what the commands read goes to the session's data.
 */
public class CommandScriptRunner {

    private final ClientSession session;

    private final FileEntry entry;

    private final GenericCommunicationChannel channel;

    public CommandScriptRunner(ClientSession session, FileEntry entry, GenericCommunicationChannel channel) {
        this.session = session;
        this.entry = entry;
        this.channel = channel;
    }

    /**
     * @return false when the run was cancelled
     * @throws Exception when the file is no command script or a command fails
     */
    public boolean execute() throws Exception {
        SectionParser parser;
        InputStream in = entry.openStream();
        try {
            parser = new SectionParser(in);
            parser.parse();
        } finally {
            StreamUtils.closeQuietly(in);
        }
        channel.emptyRxBuffer();
        ScriptRunner runner = new ScriptRunner(new HandlerRegistry(), new ByteSpecParser(session), session);
        for (Map.Entry<String, Vector<String>> section : parser.getSections().entrySet()) {
            runner.putScript(section.getKey(), section.getValue());
        }
        return runner.runMainScript();
    }
}
