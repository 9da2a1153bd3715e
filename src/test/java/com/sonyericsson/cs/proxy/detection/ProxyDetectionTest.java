/*
 * Covers the proxy detection bundle: the activator that registers the proxy sources, the parser of
 * proxy addresses, and the PAC source from end to end. For the PAC test, a thread plays the DHCP
 * server on loopback port 67. It answers each DHCPINFORM with a file URL of a PAC script written
 * to a temporary folder. The resolver is called twice, so two requests are served, and the last
 * one is returned so its header and options can be checked.
 */
package com.sonyericsson.cs.proxy.detection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.proxy.ProxySource;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

class ProxyDetectionTest {

    /**
     * InetSocketAddress resolves the host here, so the expected proxies compare by address and
     * port.
     */
    private static Proxy http(final String host, final int port) {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    @Test
    void theActivatorOffersTheProxySourcesToTheCore() throws Exception {
        BundleContext system = testsupport.Equinox.start();
        // the project's classes are one bundle here, so that ServiceRegistry looks in the OSGi registry
        Bundle bundle = system.installBundle(
                ServiceRegistry.class.getProtectionDomain().getCodeSource().getLocation().toString());
        try {
            bundle.start();
            // The activator is started with the installed bundle's context, so its services are
            // registered under that bundle.
            new Activator().start(bundle.getBundleContext());

            Set<Class<?>> types = new HashSet<>();
            // The set collects the classes of the registered ProxySource services; exactly these
            // three types are expected.
            ServiceRegistry.getAll(ProxySource.class).forEach(source -> types.add(source.getClass()));
            assertEquals(Set.of(PacProxyResolver.class, ProxyConfigFileResolver.class, RegistryProxyResolver.class),
                    types);
        } finally {
            // Uninstalled even on failure, so the bundle does not stay in the running framework.
            bundle.uninstall();
        }
    }

    @Test
    void splitsProxyAddressesIntoHostAndPort() {
        // The scheme, surrounding blanks and trailing slash are dropped; with no port given, 8080
        // is supplied.
        assertArrayEquals(new String[] {"proxy.example", "3128"}, ProxyAddressParser.parse(" http://proxy.example:3128/ "));
        assertArrayEquals(new String[] {"proxy.example", "8080"}, ProxyAddressParser.parse("proxy.example"));
    }

    /** Answers one DHCPINFORM with the WPAD URL in the file field, announced by an option overload after a pad. */
    private static byte[] answer(final DatagramSocket server, final String url) throws IOException {
        DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
        server.receive(request);
        byte[] reply = new byte[300];
        // Op code 2 marks a reply, and bytes 4 to 7, the transaction id, are copied from the
        // request so the client can match the answer.
        reply[0] = 2;
        System.arraycopy(request.getData(), 4, reply, 4, 4);
        byte[] wpad = url.getBytes(StandardCharsets.US_ASCII);
        // The file field starts at 108 and holds option 252 with its length and the URL, then the
        // end marker 255.
        reply[108] = (byte) 252;
        reply[109] = (byte) wpad.length;
        System.arraycopy(wpad, 0, reply, 110, wpad.length);
        reply[110 + wpad.length] = (byte) 255;
        // From offset 236 come the four cookie bytes, a pad, option 52 of length 1 with value 1
        // saying that the file field holds options, then the end marker.
        byte[] options = {0x63, (byte) 0x82, 0x53, 0x63, 0, 52, 1, 1, (byte) 255};
        System.arraycopy(options, 0, reply, 236, options.length);
        server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        // Only the received length is kept, so the caller sees the request exactly as sent.
        return Arrays.copyOf(request.getData(), request.getLength());
    }

    @Test
    void runsThePacThatDhcpNamesForTheTarget(@TempDir final Path dir) throws Exception {
        // Skipped unless the local host resolves to an IPv4 address.
        Assumptions.assumeTrue(InetAddress.getLocalHost() instanceof Inet4Address, "needs an IPv4 local host");
        DatagramSocket server;
        try {
            // Port 67 is the DHCP server port; binding it, and briefly port 68, shows both are
            // free, and otherwise the test is aborted.
            server = new DatagramSocket(67, InetAddress.getLoopbackAddress());
            new DatagramSocket(68).close();
        } catch (SocketException e) {
            Assumptions.abort("needs the DHCP ports 67 and 68: " + e.getMessage());
            return;
        }
        Path pac = dir.resolve("wpad.dat");
        // The first line is a comment holding a PROXY string that must not be taken as the answer;
        // intranet.example hosts go DIRECT, and all others get two proxies in order.
        Files.writeString(pac, "// return \"PROXY c:3\";\nfunction FindProxyForURL(url, host) {\n"
                + "  if (localHostOrDomainIs(host, \"intranet.example\")) return \"DIRECT\";\n"
                + "  return \"PROXY localhost:1; PROXY 127.0.0.1:2\";\n}\n");
        String location = pac.toUri().toString();
        try {
            // Ten seconds lets the server thread fail instead of hanging if fewer requests arrive.
            server.setSoTimeout(10000);
            CompletableFuture<byte[]> requests = CompletableFuture.supplyAsync(() -> {
                try {
                    answer(server, location);
                    return answer(server, location);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });

            // The host intranet has no domain and so matches intranet.example in
            // localHostOrDomainIs, and DIRECT yields an empty list.
            assertEquals(List.of(), new PacProxyResolver().findProxies(new URL("http://intranet/list")));
            assertEquals(List.of(http("localhost", 1), http("127.0.0.1", 2)),
                    new PacProxyResolver().findProxies(new URL("http://update.example/list")));

            // Read after both lookups; a server failure surfaces here as an exception.
            byte[] sent = requests.get();
            // Request header: op 1, hardware type 1, address length 6, zero hops.
            assertArrayEquals(new byte[] {1, 1, 6, 0}, Arrays.copyOf(sent, 4));
            // The options after the cookie are message type 8 (DHCPINFORM), a parameter request
            // for 252 alone, and the end marker.
            assertArrayEquals(new byte[] {53, 1, 8, 55, 1, (byte) 252, (byte) 255}, Arrays.copyOfRange(sent, 240, 247));
        } finally {
            server.close();
        }
    }
}
