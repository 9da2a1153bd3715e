/*
 * Collects all remaining bytes of a stream and, on request, splits them into UTF-16 strings. read
 * gathers the input in 4096-byte blocks and stores it. getStrings parses the stored bytes again on
 * every call, so its result is not cached. The constructor is private, so read is the only way to
 * create an instance.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.ma.protocol.InvalidValueException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ShortStringArray extends BaseMessage implements Writable {
    private byte[] data;

    private ShortStringArray(byte[] data) throws InvalidValueException {
        super(44, true);
        this.data = data;
    }

    /**
     * When FeatureFlags.debugMode is 0, flag true means check whether offset has reached the end,
     * and flag false means decode one entry at offset. Empty data returns an empty array.
     */
    public String[] getStrings() {
        int mode = FeatureFlags.debugMode;
        int offset = 0;
        ArrayList a_strings = new ArrayList();
        boolean flag = mode == 0;
        while (true) {
            if (flag) {
                if (offset >= this.data.length) {
                    return (String[]) a_strings.toArray(new String[a_strings.size()]);
                }
                flag = false;
                continue;
            }
            String text = NumberCodec.readString(NumberCodec.subArray(this.data, offset, this.data.length - offset), Charsets.UTF_16, true);
            a_strings.add(text);
            // Skip the two-byte characters of the entry plus its fixed framing
            offset = offset + (text.length() * 2) + 10;
            flag = true;
        }
    }

    @Override
    public void writeTo(OutputStream stream) {
    }

    public static ShortStringArray read(InputStream stream) throws IOException {
        int mode = FeatureFlags.debugMode;
        byte[] rd_buf = new byte[4096];
        byte[] data = new byte[0];
        // A 5000-byte stream gives a full first block of 4096, which is appended whole. The next
        // read returns 904, which is trimmed and appended, for 5000 bytes in total.
        int n_read = StreamUtils.readBlock(stream, rd_buf);
        boolean flag = mode == 0;
        // Collects full blocks until a short read, then appends the partial tail
        while (true) {
            if (flag) {
                if (n_read == rd_buf.length) {
                    flag = false;
                    continue;
                }
                rd_buf = NumberCodec.subArray(rd_buf, 0, n_read);
                data = NumberCodec.concat(data, rd_buf);
                if (mode == 0) {
                    return new ShortStringArray(data);
                }
            } else {
                data = NumberCodec.concat(data, rd_buf);
            }
            n_read = StreamUtils.readBlock(stream, rd_buf);
            flag = true;
        }
    }
}
