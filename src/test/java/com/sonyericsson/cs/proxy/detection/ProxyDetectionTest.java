package com.sonyericsson.cs.proxy.detection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProxyDetectionTest {

    private static Proxy http(final String host, final int port) {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    @Test
    void findsTheProxiesAPacFileNames(@TempDir final Path dir) throws Exception {
        Path pac = dir.resolve("proxy.pac");
        Files.writeString(pac, "function FindProxyForURL(url, host) {\n"
                + "  if (isPlainHostName(host)) return \"DIRECT\";\n"
                + "  if (shExpMatch(host, \"*.example\")) return \"PROXY localhost:3128; PROXY localhost:3128\";\n"
                + "  return \"PROXY localhost; DIRECT\";\n}\n");

        List<Proxy> proxies = new PacProxyResolver().findProxies(pac.toUri().toURL());

        assertEquals(List.of(http("localhost", 3128), http("localhost", 8080)), proxies);
    }

    @Test
    void findsNoProxiesWhenThePacNamesNoneOrCannotBeRead(@TempDir final Path dir) throws Exception {
        Path pac = dir.resolve("direct.pac");
        Files.writeString(pac, "function FindProxyForURL(url, host) { return \"DIRECT\"; }");
        assertTrue(new PacProxyResolver().findProxies(pac.toUri().toURL()).isEmpty());
        assertTrue(new PacProxyResolver().findProxies(dir.resolve("missing.pac").toUri().toURL()).isEmpty());
    }

    @Test
    void splitsProxyAddressesIntoHostAndPort() {
        assertArrayEquals(new String[] {"proxy.example", "3128"}, ProxyAddressParser.parse(" http://proxy.example:3128/ "));
        assertArrayEquals(new String[] {"proxy.example", "8080"}, ProxyAddressParser.parse("proxy.example"));
    }

    /** Answers one DHCPINFORM with the WPAD URL in the file field, announced by an option overload after a pad. */
    private static byte[] answer(final DatagramSocket server, final String url) throws IOException {
        DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
        server.receive(request);
        byte[] reply = new byte[300];
        reply[0] = 2;
        System.arraycopy(request.getData(), 4, reply, 4, 4);
        byte[] wpad = url.getBytes(StandardCharsets.US_ASCII);
        reply[108] = (byte) 252;
        reply[109] = (byte) wpad.length;
        System.arraycopy(wpad, 0, reply, 110, wpad.length);
        reply[110 + wpad.length] = (byte) 255;
        byte[] options = {0x63, (byte) 0x82, 0x53, 0x63, 0, 52, 1, 1, (byte) 255};
        System.arraycopy(options, 0, reply, 236, options.length);
        server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        return Arrays.copyOf(request.getData(), request.getLength());
    }

    @Test
    void asksTheDhcpServerForTheWpadUrl() throws Exception {
        Assumptions.assumeTrue(InetAddress.getLocalHost() instanceof Inet4Address, "needs an IPv4 local host");
        DatagramSocket server;
        try {
            server = new DatagramSocket(67, InetAddress.getLoopbackAddress());
            new DatagramSocket(68).close();
        } catch (SocketException e) {
            Assumptions.abort("needs the DHCP ports 67 and 68: " + e.getMessage());
            return;
        }
        try {
            server.setSoTimeout(10000);
            CompletableFuture<byte[]> request = CompletableFuture.supplyAsync(() -> {
                try {
                    return answer(server, "http://wpad.example/wpad.dat");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });

            assertEquals("http://wpad.example/wpad.dat", new DhcpWpadLocator().discover());

            byte[] sent = request.get();
            assertArrayEquals(new byte[] {1, 1, 6, 0}, Arrays.copyOf(sent, 4));
            assertArrayEquals(new byte[] {53, 1, 8, 55, 1, (byte) 252, (byte) 255}, Arrays.copyOfRange(sent, 240, 247));
        } finally {
            server.close();
        }
    }
}
