/*
 * Keeps named tables that each map a command name to the ResponseReader that handles that
 * command's response, along with an ordered list of table names and a selected current name. The
 * constructor first calls reset to build the name list and select the first table, then calls
 * loadDefaults to fill the tables. loadDefaults builds one base table of block commands and copies
 * it into most other tables, and buildTable adds handlers bound to a protocol and gated by that
 * protocol's features. The name list and the tables are kept separately: a name can be listed with
 * no table, and blockData[4], [6] and [9] get tables but are not listed, so getNames omits them
 * while getEntries still returns them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.filetransfer.FileTransferRowHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.FileTransferTask;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.ScriptRowHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.files.FileDeleteCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.files.FileListCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.CounterCheck;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.PageDataHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.ProtocolFileScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.ProtocolSendHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.SecsAuthenticator;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocol.handlers.SetBaudRateHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocol.handlers.SoftwareID;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.TrimAreaReader;
import com.sonyericsson.cs.ma3.serviceclient.core.counter.TrimAreaReader2;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocolinfo.ProtocolDumpCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocolinfo.ProtocolInfoCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.response.ResponseCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.script.DeviceInfoCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.script.DeviceResetCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.script.DeviceStatusCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.script.FileTransferHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.script.RetryingBlockCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.script.ScriptRowSender;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.secs.SecsSignatureCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.scriptrow.ScriptRowCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script.ScriptRowLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.state.StateCheckCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.script.DeviceCommandScript;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.script.StreamTransferScript;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.trimarea.TrimAreaCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.trimarea.TrimAreaStatusCommand;
import com.sonyericsson.cs.ma3.shared.config.features.FeatureSupport;
import com.sonyericsson.cs.ma3.shared.platform.features.Bhq1Features;
import com.sonyericsson.cs.ma3.shared.platform.features.ExtendedSerialFeatures;
import com.sonyericsson.cs.ma3.shared.platform.features.Feature;
import com.sonyericsson.cs.ma3.shared.platform.features.FeatureSet;
import com.sonyericsson.cs.ma3.shared.platform.features.GenericFeatures;
import com.sonyericsson.cs.ma3.shared.platform.features.LegacyFeatures;
import com.sonyericsson.cs.ma3.shared.platform.features.LoaderFeatures;
import com.sonyericsson.cs.ma3.shared.platform.features.SerialFeatures;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that contains the commands and their parsers for each named table.
 *
 */
public class CommandCatalog implements Catalog {

    /**
     * Name of the selected table, which getCurrentEntries looks up; setCurrent stores any value
     * unchecked, and a null name makes Hashtable.get throw NullPointerException.
     */
    private String currentName;

    /**
     * Ordered table names that getNames returns; insertion order is kept, and reset replaces the
     * whole list.
     */
    private Vector<String> names;

    /**
     * Tables keyed by name. Hashtable rejects null keys and values, so a null name or map passed
     * to a put throws NullPointerException.
     */
    private final Hashtable<String, Hashtable<String, ? extends ResponseParser>> tables = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();

	/** The default name */
    public static final String defaultName;

    /**
     * Eighteen table names, indices 0 to 17. reset and loadDefaults refer to them only by index,
     * so reordering this array changes which table each name gets.
     */
    private static final String[] blockData;

    static {
        defaultName = decode("");
        // The index positions carry the meaning here, not the order in which the entries are
        // written.
        blockData = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /** Restores a string constant masked with a repeating five-value XOR. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // The mask depends on the position modulo 5, cycling 38, 21, 11, 50, 1. For example,
            // position 7 gives 7 % 5 = 2, so mask 11.
            switch (index % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 1;
                    break;
            }
            // XOR is its own inverse, so one routine both masks and restores. The masks are below
            // 256, so only the low byte of each char changes.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // intern returns one shared instance per distinct value, but isDefault still compares with
        // equals.
        return new String(chars).intern();
    }

    /**
     * reset must run first so that names and currentName exist; tables is already created by its
     * field initializer.
     */
    public CommandCatalog() {
        reset();
        this.loadDefaults();
    }

    @Override
    public String getCurrent() {
        return currentName;
    }

    @Override
    public String[] getNames() {
        boolean bc = CatalogFlags.enabled;
        // Copies into a new array, so a caller changing the result does not change the list.
        String[] a = new String[names.size()];

        for (int i = 0; i < names.size(); i++) {
            a[i] = names.get(i);
        }
        return a;
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getCurrentEntries() {
        // Returns null when the current name has no table, for example after removeEntry or
        // setCurrent with an unknown name.
        return tables.get(currentName);
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getEntries(String name) {
        return tables.get(name);
    }

    @Override
    public void reset() {
        // Restores the fifteen default names and selects blockData[8]. The tables are left alone,
        // so tables added with addEntry stay reachable through getEntries and hasEntry even though
        // their names are no longer listed.
        names = new Vector<String>();
        names.add(blockData[8]);
        names.add(blockData[0]);
        names.add(blockData[15]);
        names.add(blockData[12]);
        names.add(blockData[3]);
        names.add(blockData[7]);
        names.add(blockData[17]);
        names.add(blockData[10]);
        names.add(blockData[16]);
        names.add(blockData[11]);
        names.add(blockData[2]);
        names.add(blockData[13]);
        names.add(blockData[14]);
        names.add(blockData[5]);
        names.add(blockData[1]);
        currentName = blockData[8];
    }

    @Override
    public void removeEntry(String name) {
        // Removes only names that are listed, so the unlisted default tables cannot be removed
        // this way.
        if (names.indexOf(name) != -1) {
            tables.remove(name);
            names.remove(name);
        }
    }

    @Override
    public void setCurrent(String name) {
        this.currentName = name;
    }

    @Override
    public boolean isDefault(String name) {
        // Calling equals on the constant returns false for a null name instead of throwing.
        return defaultName.equals(name);
    }

    @Override
    public boolean hasEntry(String name) {
        return tables.containsKey(name);
    }

    public static String getDefaultName() {
        return defaultName;
    }

    @Override
    public boolean addName(String name) {
        // The name is listed with no table, so getEntries returns null for it. A duplicate name
        // returns false and changes nothing.
        if (names.indexOf(name) == -1) {
            names.add(name);
            return true;
        }
        return false;
    }

    @Override
    public boolean addEntry(String name, Hashtable<String, ? extends ResponseParser> functions) {
        // Only the name list is checked. A name already added by addName is refused a table, while
        // a table stored under an unlisted name is silently overwritten. The name is listed before
        // the put, so a null map throws after the name is already listed.
        if (names.indexOf(name) == -1) {
            names.add(name);
            tables.put(name, functions);
            return true;
        }
        return false;
    }

    @Override
    public void loadDefaults() {
        // The flag is read once here and used at the end to flip ResponseParser.toggle.
        boolean bc = CatalogFlags.enabled;
        // COMMAND NAME , RESPONSE PROCESSOR CLASS
        Hashtable<String, ResponseReader> BlockCommands = new Hashtable<String, ResponseReader>();
        ResponseReader cr = new DeviceInfoCommand();
        // Entries are keyed by each reader's own command name, so a later reader with the same
        // name replaces the earlier one.
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new DeviceStatusCommand();
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new FileTransferHandler();
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new DeviceResetCommand();
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new ScriptRowSender();
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new SecsSignatureCommand();
        BlockCommands.put(cr.getCommandName(), cr);
        cr = new RetryingBlockCommand();
        BlockCommands.put(cr.getCommandName(), cr);

        // The base table is stored under blockData[8], the name reset selects. The Hashtable copy
        // constructor used below copies the map only, so every table built from it shares these
        // reader instances.
        tables.put(blockData[8], BlockCommands);

        // Extends the base with three script and file-transfer readers. This table is then stored
        // under blockData[0] and, as separate copies, under blockData[6], [9] and [4], so later
        // puts into one copy do not reach the others.
        Hashtable<String, ResponseReader> c = new Hashtable<String, ResponseReader>(BlockCommands);
        cr = new ScriptRowHandler();
        c.put(cr.getCommandName(), cr);
        cr = new FileTransferRowHandler();
        c.put(cr.getCommandName(), cr);
        cr = new FileTransferTask();
        c.put(cr.getCommandName(), cr);
        tables.put(blockData[0], c);

        tables.put(blockData[6], new Hashtable<String, ResponseReader>(c));
        tables.put(blockData[9], new Hashtable<String, ResponseReader>(c));
        tables.put(blockData[4], new Hashtable<String, ResponseReader>(c));

        // Starts empty, so this table holds only the two trim-area readers and none of the base
        // commands.
        Hashtable<String, ResponseReader> g = new Hashtable<String, ResponseReader>();
        cr = new TrimAreaCommand();
        g.put(cr.getCommandName(), cr);
        cr = new TrimAreaStatusCommand();
        g.put(cr.getCommandName(), cr);
        tables.put(blockData[16], g);

        Hashtable<String, ResponseReader> h = new Hashtable<String, ResponseReader>(BlockCommands);
        cr = new DeviceCommandScript();
        h.put(cr.getCommandName(), cr);
        cr = new StreamTransferScript();
        h.put(cr.getCommandName(), cr);
        tables.put(blockData[11], h);

        // A standalone table with fresh reader instances that are not shared with the base table.
        Hashtable<String, ResponseReader> i = new Hashtable<String, ResponseReader>();
        cr = new StateCheckCommand();
        i.put(cr.getCommandName(), cr);
        cr = new DeviceInfoCommand();
        i.put(cr.getCommandName(), cr);
        cr = new FileTransferHandler();
        i.put(cr.getCommandName(), cr);
        cr = new DeviceResetCommand();
        i.put(cr.getCommandName(), cr);
        tables.put(blockData[2], i);

        Hashtable<String, ResponseReader> j = new Hashtable<String, ResponseReader>();
        cr = new ProtocolDumpCommand();
        j.put(cr.getCommandName(), cr);
        cr = new ProtocolInfoCommand();
        j.put(cr.getCommandName(), cr);
        tables.put(blockData[14], j);

        // Base table plus file list and delete commands.
        Hashtable<String, ResponseReader> k = new Hashtable<String, ResponseReader>(BlockCommands);
        cr = new FileListCommand();
        k.put(cr.getCommandName(), cr);
        cr = new FileDeleteCommand();
        k.put(cr.getCommandName(), cr);
        tables.put(blockData[5], k);

        Hashtable<String, ResponseReader> l = new Hashtable<String, ResponseReader>(BlockCommands);
        cr = new ScriptRowLoader();
        l.put(cr.getCommandName(), cr);
        cr = new ScriptRowCommand();
        l.put(cr.getCommandName(), cr);
        tables.put(blockData[1], l);

        Hashtable<String, ResponseReader> m = new Hashtable<String, ResponseReader>(BlockCommands);
        cr = new ResponseCommand();
        m.put(cr.getCommandName(), cr);
        cr = new DeviceInfoCommand();
        // Puts a new DeviceInfoCommand, which replaces the base table's instance under the same
        // command name.
        m.put(cr.getCommandName(), cr);
        tables.put(blockData[13], m);
        // From here on, each table is the base table plus readers bound to one protocol instance,
        // with the extra handlers decided by the paired feature set.
        tables.put(blockData[17], buildTable(BlockCommands, new A2Protocol(), new LegacyFeatures()));
        tables.put(blockData[15], buildTable(BlockCommands, new HtcProtocol(),
                new SerialFeatures()));
        tables.put(blockData[12], buildTable(BlockCommands, new S1Protocol(),
                new ExtendedSerialFeatures()));
        tables.put(blockData[3], buildTable(BlockCommands, new RomProtocol(),
                new LoaderFeatures()));
        tables.put(blockData[7], buildTable(BlockCommands, new RapiProtocol(),
                new GenericFeatures()));
        tables.put(blockData[10], buildTable(BlockCommands, new BhqProtocol(),
                new Bhq1Features()));

        // Every call flips the global toggle, so calling loadDefaults twice restores its value.
        // Each call also replaces the default tables, discarding any changes made under those
        // names.
        if (bc) {
            ResponseParser.toggle = !ResponseParser.toggle;
        }
    }

    private Hashtable<String, ResponseReader> buildTable(Hashtable<String, ResponseReader> script,
            Protocol protocol, FeatureSet additionFeatures) {
        // Copies the given table so that the shared base table is never modified; later puts
        // override copied entries that have the same command name.
        Hashtable<String, ResponseReader> dataTable = new Hashtable<String, ResponseReader>(script);
        ResponseReader pr;
        // The software-ID handler is added only when the feature set supports it.
        if (FeatureSupport.supportsSoftwareId(additionFeatures)) {
            pr = new SoftwareID(protocol);
            dataTable.put(pr.getCommandName(), pr);
        }
        pr = new ProtocolSendHandler(protocol);
        dataTable.put(pr.getCommandName(), pr);
        pr = new ProtocolFileScriptMethod(protocol);
        dataTable.put(pr.getCommandName(), pr);
        pr = new TrimAreaReader(protocol);
        dataTable.put(pr.getCommandName(), pr);
        pr = new TrimAreaReader2(protocol);
        dataTable.put(pr.getCommandName(), pr);
        pr = new PageDataHandler(protocol);
        dataTable.put(pr.getCommandName(), pr);
        pr = new CounterCheck(protocol);
        dataTable.put(pr.getCommandName(), pr);
        // Either authentication feature is enough to add the authenticator.
        if (additionFeatures.supports(Feature.PART22AUTHENTICATION)
                || additionFeatures.supports(Feature.PART96AUTHENTICATION)) {
            pr = new SecsAuthenticator(protocol);
            dataTable.put(pr.getCommandName(), pr);
        }
        // The baud-rate handler is added only for feature sets that declare SETBAUDRATE.
        if (additionFeatures.supports(Feature.SETBAUDRATE)) {
            pr = new SetBaudRateHandler(protocol);
            dataTable.put(pr.getCommandName(), pr);
        }
        return dataTable;
    }
}
