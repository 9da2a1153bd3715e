package com.sonyericsson.cs.ma3.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfoHolder;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testsupport.Equinox;

/**
 * The start's first call on the core: the application asks the factory for its core starter.
 * The starter's constructor keeps the client information, then sets up logging: the logging
 * configuration reads its base path from a system property whose name is one of the hidden
 * strings, an empty property name is refused, and the core is not created.
 */
@Timeout(30)
class AdapterFactoryTest {

    @Test
    void theCoreStarterStopsAtTheLoggingConfigurationsHiddenPropertyName() throws Exception {
        Equinox.start();

        // ExceptionInInitializerError the first time the logging configuration loads, NoClassDefFoundError after
        final LinkageError failure = assertThrows(LinkageError.class, AdapterFactory::getUSAdapter);

        assertTrue(Arrays.stream(failure.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(CoreStarterImpl.class.getName())));
        assertEquals(0, ClientInfoHolder.getClientInfo().getClientId());
    }
}
