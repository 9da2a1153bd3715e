/*
 * Each test starts an OSGi runtime and a ContentServer, and points a ServiceUrlBuilder at the
 * server's base URL. It then builds a ServiceContentClient with a bare Objectifier and an
 * UpdateOptionResolver that compares revision strings. synchronize fetches the ServiceContent for
 * a remote script, and setHandlers later answers each ServiceCallOperation from that fetched
 * content. Failures come out as ScriptSyncFailedException with code -101 or -103. fetchData
 * searches scripts along the URL builder's entries, and the count of asked paths shows how far a
 * search went.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFilePartInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceContent;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.common.revision.RevisionStringComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFile;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFileContent;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask2;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The content client against a local content server: the service content is fetched by HTTP GET
 * (gzipped XML) and the synch's server calls are answered from it; script searches pick the update
 * for the device's revision.
 */
class ServiceContentClientTest {

    /**
     * A fresh server for each test; stop() closes it.
     */
    private ContentServer server;

    private ServiceContentClient client;

    /**
     * Kept so that search tests can set the URL entries after the client is built.
     */
    private ServiceUrlBuilder urls;

    @BeforeEach
    void start() throws Exception {
        testsupport.Equinox.start();
        server = new ContentServer();
        urls = new ServiceUrlBuilder(Platform.getPreferencesService());
        urls.setBaseUrl(server.baseUrl());
        // An anonymous Objectifier with nothing overridden.
        client = new ServiceContentClient(urls, new Objectifier() {
        }, new UpdateOptionResolver(new RevisionStringComparator()));
    }

    @AfterEach
    void stop() {
        server.close();
    }

    /**
     * Returns a growable ArrayList copy instead of the fixed-size Arrays.asList view.
     */
    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    private static DataScript script(long id) {
        return new DataScript(id, 2L, "s" + id, 0L, null, false, false, 1, null, 9L, new DataScriptRow[0],
                new DataIdentifier[0], 0L, null, null, false, 0L, 0L);
    }

    private static DataFile file(long versionId, long contentInfoId) {
        // The tenth argument is the content info id. The single-part download test expects
        // /media/51 from the file built with 51.
        return new DataFile(1L, versionId, "f", null, null, null, null, null, null, contentInfoId, null, 30L, 0L, 0L);
    }

    /**
     * The content holds script 11, files 40/50 and 41/51, paged info for content 50 only, icon 60
     * and a composition with service id 4. So file 41 has no paged entry and downloads as a single
     * part.
     */
    private ServiceContent content(DataSuperScriptSynch synch) {
        // Paged info for content id 50 lists two parts. A GetFileContent for file 40/50 therefore
        // gets two download parts.
        DistributedFileInfo paged = new DistributedFileInfo(50L, 30L, 7L, 16L, list(
                new DistributedFilePartInfo(16L, 1L), new DistributedFilePartInfo(14L, 2L)));
        DataServiceComposition composition = new DataServiceComposition(4L, 5L, null, "code", "type", "name",
                null, 2L, null, false, 0L, false, new DataIdentifier[0], 0L);
        return new ServiceContent(synch, list(script(11L)), list(file(40L, 50L), file(41L, 51L)),
                list(paged), list(new DataIcon(60L, "i", new byte[] {1}, 3L)), composition);
    }

    @Test
    void synchAnswersTheServerCallsFromTheFetchedContent() throws Exception {
        DataSuperScriptSynch synch = new DataSuperScriptSynch();
        // The "/track/" part matches any track GET, so the content is served whatever id is in the
        // path.
        server.put("/track/", content(synch));
        RemoteScript remote = new RemoteScript(script(11L), 0L);

        assertInstanceOf(DataSuperScriptSynch.class, client.synchronize(remote, new DataIdentifier[0]));
        // The first asked path shows that the content came from the track endpoint with gzip
        // requested.
        assertTrue(server.asked().get(0).contains("/track/111?gzip=true"));

        GetScriptTask scripts = new GetScriptTask();
        scripts.addEntry(synch, new DataGetScriptKey(11L, 2L, 1L, 9L, 0L));
        GetFile files = new GetFile(new DataFileSynchSecure[] {secure(40L, 50L)});
        GetFileContent paged = new GetFileContent(secure(40L, 50L));
        GetFileContent single = new GetFileContent(secure(41L, 51L));
        GetIcon icon = new GetIcon(60L, 3L, 0L);
        // getHandler gives the operation that answers the service composition. It is answered
        // together with the others and read back as a TessServiceTask2.
        ServiceCallOperation composition = client.getHandler(remote);
        // One call answers all six operations from the content fetched by synchronize above.
        client.setHandlers(new ServiceCallOperation[] {scripts, files, paged, single, icon, composition});

        assertEquals(11L, scripts.getScripts()[0].aScriptId);
        assertEquals(40L, files.getFiles()[0].aFileVersionId);
        assertEquals(2, paged.getDownload().getParts().size());
        // Part URLs are absolute and start with the content server's base URL.
        assertTrue(paged.getDownload().getParts().get(1).getUrl().toString().startsWith(server.baseUrl()));
        assertTrue(paged.getDownload().getParts().get(1).getUrl().getPath().endsWith("/media/50162"));
        // Content 51 has no paged info, so one part is built, and its path ends with the content
        // info id.
        assertEquals(1, single.getDownload().getParts().size());
        assertTrue(single.getDownload().getParts().get(0).getUrl().getPath().endsWith("/media/51"));
        assertEquals(60L, icon.getIcon().aIconId);
        // The composition's first constructor value, 4, is read as aServiceId.
        assertEquals(4L, ((TessServiceTask2) composition).getService().aServiceId);
    }

    private static DataFileSynchSecure secure(long versionId, long contentInfoId) {
        // Version id and content info id sit in the positions file() uses, so secure(40L, 50L)
        // matches file(40L, 50L).
        return new DataFileSynchSecure(1L, versionId, 0L, 0L, contentInfoId, 30L, null, 0, 0L);
    }

    @Test
    void factoryGivesTheContentClientOfTheConfiguredServerWhichFetchesItsScript() throws Exception {
        // The factory reads the base URL and the enabled flag from these preference keys, and the
        // finally block removes both.
        PreferenceWriter.setString(Preferences2.baseUrlKey, server.baseUrl());
        PreferenceWriter.setBoolean(Preferences2.enabledKey, Boolean.TRUE);
        Preferences node = Preferences2.enabledKey.getScope().getNode(Preferences2.enabledKey.getQualifier());
        try {
            DataSuperScriptSynch synch = new DataSuperScriptSynch();
            server.put("/track/", content(synch));
            // getInstance yields a DataService that fetches from the configured server. The script
            // fetch below is answered from the content put above.
            DataService service = ServiceClientFactory.getInstance();
            service.synchronize(new RemoteScript(script(11L), 0L), new DataIdentifier[0]);
            GetScriptTask scripts = new GetScriptTask();
            scripts.addEntry(synch, new DataGetScriptKey(11L, 2L, 1L, 9L, 0L));
            service.setHandlers(new ServiceCallOperation[] {scripts});

            assertEquals(11L, scripts.getScripts()[0].aScriptId);
        } finally {
            node.remove(Preferences2.baseUrlKey.getKey());
            node.remove(Preferences2.enabledKey.getKey());
            node.flush();
        }
    }

    @Test
    void callsBeforeAnyContentFailTheSynch() {
        // No synchronize ran, so there is no content to answer from, and the call fails with -101.
        ScriptSyncFailedException failure = assertThrows(ScriptSyncFailedException.class,
                () -> client.setHandlers(new ServiceCallOperation[] {new GetScriptTask()}));
        assertEquals(-101, failure.getErrorCode());
    }

    @Test
    void contentTheServerDoesNotHaveFailsTheSynch() {
        // Nothing was put on the server, so the track GET gets 404, and synchronize fails with
        // -101.
        ScriptSyncFailedException failure = assertThrows(ScriptSyncFailedException.class,
                () -> client.synchronize(new RemoteScript(script(12L), 0L), new DataIdentifier[0]));
        assertEquals(-101, failure.getErrorCode());
    }

    @Test
    void fileMissingFromTheContentFailsItsDownload() throws Exception {
        server.put("/track/", content(new DataSuperScriptSynch()));
        client.synchronize(new RemoteScript(script(11L), 0L), new DataIdentifier[0]);

        ScriptSyncFailedException failure = assertThrows(ScriptSyncFailedException.class,
                () -> client.setHandlers(new ServiceCallOperation[] {new GetFileContent(secure(99L, 50L))}));
        assertEquals(-103, failure.getErrorCode());
    }

    private static ScriptSearchInfo found(long id, String model, String revision) {
        // the service name and the revision category are hidden (empty)
        return new ScriptSearchInfo(new DataScriptListInfo(id, 2L, "s" + id, "", new DataIdentifier[0]),
                list(new DataIdentifier("model", model)),
                new HashSet<DataIdentifier>(Collections.singletonList(new DataIdentifier("", revision))));
    }

    @Test
    void searchFindsTheDevicesModelButANewerRevisionStopsAtTheHiddenRevisionPattern() throws Exception {
        // With "model" as the only entry, the search builds a single path.
        urls.setEntries(list("model"));
        // Content is keyed by "/script/model=X". The hit for model Y in the same list does not
        // match the device.
        server.put("/script/model=X", new ScriptSearchInfoList(list(found(1L, "X", "2.0"), found(2L, "Y", "2.0"))));
        DataIdentifier[] device = {new DataIdentifier("model", "X"), new DataIdentifier("", "1.0")};

        // fetchData returns null after exactly one GET.
        assertNull(client.fetchData(device));
        assertEquals(1, server.asked().size());
    }

    @Test
    void sameRevisionOfTheDevicesModelIsAReinstallAndMissingPagesAreSkipped() throws Exception {
        // Two entries give two GETs. The brand page was never put, so it answers 404, yet the
        // search still returns the model's hit.
        urls.setEntries(list("model", "brand"));
        server.put("/script/model=X", new ScriptSearchInfoList(list(found(1L, "X", "2.0"))));
        DataIdentifier[] device = {new DataIdentifier("model", "X"), new DataIdentifier("brand", "B"),
                new DataIdentifier("", "2.0")};

        // The device revision "2.0" equals the hit's revision, so the resolver chooses REINSTALL.
        ScriptUpdate update = client.fetchData(device);

        assertEquals(2, server.asked().size());
        assertEquals(1L, update.getPrimaryScript().aScriptId);
        assertNull(update.getSecondaryScript());
        assertEquals("2.0", update.getVersion());
        assertSame(UpdateOption.REINSTALL, update.getUpdateOption());
        // A reinstall of the same revision is not marked as required.
        assertFalse(update.isRequired());
    }
}
