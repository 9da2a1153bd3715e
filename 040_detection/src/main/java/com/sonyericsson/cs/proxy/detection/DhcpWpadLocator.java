/*
 * Sends a DHCPINFORM request over UDP that asks for option 252 and returns the text of that option
 * from the reply. discover calls queryDhcp up to three times until one call gives a non-null
 * result. queryDhcp builds the BOOTP packet and sends it from port 68 to port 67. It waits for a
 * reply with op 2 and the matching transaction id, then passes the options area to parseOptions.
 * parseOptions records in two instance flags whether option 52 moved more options into the file or
 * sname fields, and queryDhcp reads those flags afterwards.
 */
package com.sonyericsson.cs.proxy.detection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Random;

final class DhcpWpadLocator {

    /**
     * Set by parseOptions when option 52 carries 1 or 3; queryDhcp then also parses the 128-byte
     * file field as options if the main area gave no URL.
     */
    private boolean fileHoldsOptions = false;

    /**
     * Set by parseOptions when option 52 carries 2 or 3; queryDhcp then parses the 64-byte sname
     * field, and it does so only after the file field has been tried.
     */
    private boolean snameHoldsOptions = false;

    /**
     * Supplies the 32-bit transaction id that ties a reply to its request.
     */
    private Random random = new Random();

    /**
     * Destination host of the request, resolved with InetAddress.getByName on each attempt and set
     * once by the static block.
     */
    private static final String dhcpServerHost;

    static {
        dhcpServerHost = decode("");
    }

    /**
     * XORs each char with one of five fixed keys chosen by index modulo 5, so indexes 0 and 5
     * share a key, and returns the interned string; applying it twice gives back the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Stops at the first non-null result, so an empty string also ends the loop. An IOException
     * from any attempt, including a receive timeout, propagates at once and ends the remaining
     * tries.
     */
    String discover() throws IOException {
        String result = null;
        int i = 1;
        while (result == null && i <= 3) {
            result = queryDhcp();
            i++;
        }

        return result;

    }

    /**
     * Lays out the fixed BOOTP header field by field in network byte order, adds the magic cookie
     * and options 53, 55 and 255, then sends the packet and reads replies.
     */
    private String queryDhcp() throws IOException {
        int transactionId = random.nextInt();

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);

        // op, htype, hlen, hops
        out.writeByte(1);
        out.writeByte(1);
        out.writeByte(6);
        out.writeByte(0);

        out.writeInt(transactionId);

        // secs and flags, both zero.
        out.writeShort(0);
        out.writeShort(0);

        // ciaddr gets the local IPv4 address, since a DHCPINFORM client reports the address it
        // already holds. A non-IPv4 local address ends the attempt with an empty string, which
        // discover treats as final.
        InetAddress localhost = InetAddress.getLocalHost();
        if (localhost instanceof Inet4Address) {
            out.write(localhost.getAddress());
        } else {
            return "";
        }

        if (ProxyFlags.enabled) {
            return "";
        }

        // yiaddr, siaddr and giaddr, all zero.
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);

        // chaddr (16), sname (64) and file (128) are zero-filled, which makes the fixed header
        // 4+4+4+4+12+16+64+128 = 236 bytes before the cookie.
        out.write(new byte[16]);
        out.write(new byte[64]);
        out.write(new byte[128]);
        // DHCP magic cookie
        out.writeInt(0x63825363);

        // message type: DHCPINFORM
        out.writeByte(53);
        out.writeByte(1);
        out.writeByte(8);

        // parameter request list: option 252 (WPAD)
        out.writeByte(55);
        out.writeByte(1);
        out.writeByte(252);

        // Option 255 ends the option list.
        out.writeByte(0xff);

        byte[] packetData = bout.toByteArray();
        DatagramPacket requestPacket = new DatagramPacket(
                packetData, packetData.length, InetAddress.getByName(dhcpServerHost), 67);

        // Binds the DHCP client port, which fails with an exception if the port is already in use;
        // the finally block closes the socket on every path after this.
        DatagramSocket socket = new DatagramSocket(68);
        try {
            socket.send(requestPacket);

            // Replies longer than 1500 bytes are cut to this size by receive.
            byte[] receiveBuffer = new byte[1500];
            DatagramPacket offerPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);

            // Each receive waits at most 5000 ms and then throws SocketTimeoutException, which
            // leaves this method as an IOException.
            socket.setSoTimeout(5 * 1000);

            // Counts receives so that no more than 100 replies are read for one request.
            int i = 1;
            DataInputStream in;
            while (true) {
                if (i > 100) {
                    if (!ProxyFlags.enabled) {
                        return null;
                    }
                } else {
                    i++;
                    socket.receive(offerPacket);
                }

                in = new DataInputStream(new ByteArrayInputStream(receiveBuffer));
                // op 2 marks a BOOTREPLY; other messages send the loop back to wait for another
                // datagram.
                if (in.readByte() != 2) {
                    if (!ProxyFlags.enabled) {
                        continue;
                    }
                }

                // Skips htype, hlen and hops to reach xid at offset 4.
                in.skipBytes(3);

                int transactionCheck = in.readInt();
                if (transactionCheck != transactionId) {
                    if (!ProxyFlags.enabled) {
                        continue;
                    }
                }

                break;
            }

            // After xid the position is 8. Skipping secs and flags (4), the four addresses (16)
            // and chaddr (16) lands on sname at offset 44.
            in.skipBytes(36);

            byte[] sname = new byte[64];
            in.read(sname);

            byte[] file = new byte[128];
            in.read(file);

            // The cookie sits at offset 236. A reply without it is not DHCP and gives null.
            int magic = in.readInt();
            if (magic != 0x63825363) {
                return null;
            }

            // Reads everything after offset 240. With a 1500-byte buffer that is 1260 bytes, so
            // optionsLen is 1260 and the 2000-byte array is never full.
            byte[] optionsData = new byte[2000];
            int optionsLen = in.read(optionsData);
            // The main area is parsed first because its option 52 sets the flags checked below.
            String url = parseOptions(optionsData, optionsLen);
            // overloaded options may continue in the file and sname fields
            if (url == null) {
                if (fileHoldsOptions) {
                    url = parseOptions(file, file.length);
                }
            }

            if (url == null) {
                if (snameHoldsOptions) {
                    url = parseOptions(sname, sname.length);
                }
            }

            return url;
        } finally {
            socket.close();
        }

    }

    /**
     * Walks code-length-value options within the first length bytes. It returns the first option
     * 252 value, cut at its first zero byte, or null once option 255 or a badly sized option 52 is
     * met. Running out of bytes first makes readByte throw EOFException to the caller.
     */
    private String parseOptions(byte[] optionsData, final int length) throws IOException {

        DataInputStream din = new DataInputStream(new ByteArrayInputStream(optionsData, 0, length));
        try {
            boolean done = false;
            while (!done) {

                // Codes are signed bytes, so 252 reads as -4 and 255 as -1.
                byte optionCode = din.readByte();
                if (optionCode == 0) {
                    continue; // pad option: no length byte
                }
                if (optionCode == -1) {
                    done = true;
                    if (!ProxyFlags.enabled) {
                        continue;
                    }
                }

                // Unsigned, so the length is 0 to 255.
                int optionLength = din.readUnsignedByte();

                // option 252: WPAD URL, possibly zero-terminated
                if (optionCode == -4) {
                    // Example: value bytes 'a','b','c',0 with length 4 stop p at 3, giving "abc".
                    // The bytes are decoded with the platform default charset.
                    byte[] urltmp = new byte[optionLength];
                    din.read(urltmp);
                    int p = 0;
                    while (p < urltmp.length && urltmp[p] != 0) {
                        p++;
                    }
                    return new String(urltmp, 0, p);
                }

                // option 52: option overload (1 = file, 2 = sname, 3 = both)
                if (optionCode == 52) {
                    // Option 52 must be exactly one byte long; any other length aborts the scan
                    // with null.
                    if (optionLength == 1) {
                        int opt = din.readUnsignedByte();
                        fileHoldsOptions = opt == 1 || opt == 3;
                        snameHoldsOptions = opt == 2 || opt == 3;

                        if (!ProxyFlags.enabled) {
                            continue;
                        }
                    } else {
                        return null;
                    }
                }

                // Skips the value of every other option.
                din.skipBytes(optionLength);
            }
        } finally {
            din.close();
        }

        return null;

    }

}
