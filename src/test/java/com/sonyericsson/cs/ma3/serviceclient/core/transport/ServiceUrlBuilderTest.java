package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

class ServiceUrlBuilderTest {

    @Test
    void aPageOfManyKeepsItsPathWithTheDebugFlagSet() throws Exception {
        testsupport.Equinox.start();
        ServiceUrlBuilder urls = new ServiceUrlBuilder(Platform.getPreferencesService());
        urls.setBaseUrl("http://127.0.0.1/content");
        URL quiet = urls.buildPagedUrl(5L, 7L, 2, 3);
        DebugFlags.verbose = true;
        try {
            assertEquals(quiet.toExternalForm(), urls.buildPagedUrl(5L, 7L, 2, 3).toExternalForm());
        } finally {
            DebugFlags.verbose = false;
        }
    }
}
