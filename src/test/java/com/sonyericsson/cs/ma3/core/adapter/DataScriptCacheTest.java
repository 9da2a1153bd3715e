package com.sonyericsson.cs.ma3.core.adapter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.security.EncryptingOutputStream;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.data.DataItemAdapter;
import com.sonyericsson.cs.ma3.core.data.SearchCriteria;
import com.sonyericsson.cs.ma3.core.data.SearchFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.Reloginer;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ServerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.RpcServer;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.osgi.service.prefs.Preferences;

import testsupport.Equinox;

/**
 * The data-script cache is one of the services the core session offers: the host finds it as a
 * DataItemAdapter and searches the server's scripts with it. The search asks a local server on the
 * loopback address for the main script list; its request is encoded with the hidden (empty) RC4
 * key, which is where it stops: nothing reaches the server. (When another caller loaded the
 * request sender first without a registry, the sender cannot be loaded and the search stops there.)
 */
@Timeout(30)
class DataScriptCacheTest {

    @Test
    void theSessionsScriptSearchStopsAtTheHiddenCipherKey() throws Exception {
        Equinox.start();
        FakeRegistry.install();
        ClientSession.getInstance().setPayload(new byte[] {1, 2, 3});
        new CoreServicesImpl(null, null, null,
                new Reloginer(ServerSettings.getInstance(), (force, message) -> { }));
        final DataItemAdapter cache = ServiceRegistry.getService(DataItemAdapter.class);
        assertNotNull(cache);

        final SearchCriteria criteria = new SearchCriteria() {
            @Override
            public SearchFilter getFilter() {
                return new SearchFilter() {
                    @Override
                    public String getProductName() {
                        return "K800";
                    }

                    @Override
                    public String getProductVersion() {
                        return "R1";
                    }

                    @Override
                    public String getRegion() {
                        return null;
                    }

                    @Override
                    public String getLanguage() {
                        return null;
                    }
                };
            }

            @Override
            public long getFromDate() {
                return 0L;
            }

            @Override
            public long getToDate() {
                return Long.MAX_VALUE;
            }
        };
        final Preferences node = Preferences2.SERVER_URL.getScope().getNode(Preferences2.SERVER_URL.getQualifier());
        try (RpcServer server = new RpcServer()) {
            PreferenceWriter.setString(Preferences2.SERVER_URL, server.url().toExternalForm());

            final Throwable failure = assertThrows(Throwable.class, () -> cache.searchScripts(criteria));
            assertTrue(Arrays.stream(failure.getStackTrace()).anyMatch(frame -> frame.getClassName()
                    .equals("com.sonyericsson.cs.ma3.core.adapter.cache.DataScriptSynchronizer")
                    && frame.getMethodName().equals("fetchListInfo")));
            if (failure instanceof NoClassDefFoundError) {
                // an earlier caller loaded the request sender without a registry: it cannot be loaded again
                assertTrue(failure.getMessage().contains(ServiceRequests2.class.getName()));
            } else {
                assertTrue(failure instanceof ArrayIndexOutOfBoundsException);
                assertTrue(Arrays.stream(failure.getStackTrace()).anyMatch(
                        frame -> frame.getClassName().equals(EncryptingOutputStream.class.getName())));
            }
            assertTrue(server.received().isEmpty());
        } finally {
            node.remove(Preferences2.SERVER_URL.getKey());
            node.flush();
        }
    }
}
