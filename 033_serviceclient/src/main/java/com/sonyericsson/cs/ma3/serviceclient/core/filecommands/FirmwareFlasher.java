/*
 * Runs a serial boot-loader session that uploads a firmware image to a device and then prepares it
 * for a bulk transfer. flash() sets the image, channel and start address into fields, and its
 * private steps read them in a fixed order: baud-rate sync, block upload with a running checksum,
 * checksum check, load address, device info, finish tag and a baud-rate switch. sendImage() then
 * pushes the image's address ranges over the same kind of channel. Each failed write throws an
 * Exception carrying one entry of messages.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecommands;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.data.DataBlock;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.IndexEntry;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.SectionSource;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.FrameCodec;

import java.util.Vector;

public class FirmwareFlasher {

    private static Logger log;

    private SectionSource image;
    private long startAddress;
    private GenericCommunicationChannel channel;
    private FrameCodec codec;
    private ProtocolCommands commands;
    /**
     * Indexed by failure site; each of the fourteen entries is read by exactly one throw or log
     * call below.
     */
    private static final String[] messages;

    static {
        // the message texts are stored XOR-masked and unmasked once on class load
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        messages = decoded;
        log = LoggerFactory.getLogger();
    }

    /**
     * Codec and command builder are shared instances, so this object holds only per-session state
     * in image, channel and startAddress.
     */
    public FirmwareFlasher() {
        this.codec = FrameCodec.getInstance();
        this.commands = ProtocolCommands.getInstance();
    }

    /**
     * Each char is XORed with one of five masks picked by its position modulo 5, so the cycle
     * repeats every five characters; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    /**
     * The step order is required: sendBlock needs the block size from syncBaudRate, and
     * raiseBaudrate must come last because it changes the line speed.
     */
    public void flash(SectionSource imageIn, GenericCommunicationChannel channelIn, long startAddressIn) throws Exception {
        this.image = imageIn;
        this.channel = channelIn;
        this.startAddress = startAddressIn;

        byte checksum = sendBlock(syncBaudRate());

        verifyChecksum(checksum);

        sendAddress();

        readDeviceInfo();

        sendFinish();

        raiseBaudrate();
    }

    /**
     * Unlike flash, only the channel field is set here; the image and address are used from the
     * parameters.
     */
    public void sendImage(SectionSource imageIn, GenericCommunicationChannel channelIn, long startAddressIn) throws Exception {
        this.channel = channelIn;
        Vector ranges = imageIn.getHeader().getEntries();
        boolean allDeviceSections = false;
        long totalLength = 0;
        if (ProtocolCommands.toggleTESTCounter != 0) {
            ResponseParser.toggle = !ResponseParser.toggle;
            allDeviceSections = true;
        }
        // sum up the lengths of all address ranges of the image
        for (int mainIndex = 0; (allDeviceSections || mainIndex < ranges.size()); mainIndex++) {
            IndexEntry dsRange = (IndexEntry) ranges.get(mainIndex);
            // Ranges are inclusive, so a range 0x000..0x3FF adds 1024 bytes.
            totalLength += dsRange.getEndValue() - dsRange.getStartValue()
                    + 1;
            allDeviceSections = false;
        }
        // The device is told half the byte count, so those 1024 bytes are announced as 512.
        byte[] buffer = commands.buildRangeCommand(startAddressIn, totalLength / 2);
        // When the counter is nonzero, nothing is written to the channel.
        if (ProtocolCommands.toggleTESTCounter == 0) {

            if (channel.writeBytes(buffer)) {
                channel.setReadTimeout(1000);
                byte[] input = channel.readBytes(1);
                commands.checkResponse(input, (byte) 0x52);
            }

            else {
                throw new Exception(messages[11]);
            }

            // The int cast limits one transfer to what fits in an int; all ranges are read and
            // sent as one buffer.
            DataBlock block = new DataBlock(imageIn.readExact((int) totalLength).toByteArray());
            buffer = block.getData();
            if (channel.writeBytes(buffer)) {
                channel.setReadTimeout(1000);
                byte[] input = channel.readBytes(1);

                commands.checkResponse(input, (byte) 0x52); // 0x52 = 'R'
            }

            else {
                throw new Exception(messages[12]);
            }
        }
    }

    /**
     * The setup frame is sent at the current speed; the channel is switched to 115200 only after
     * the four-byte ack has been checked.
     */
    private int syncBaudRate() throws Exception {
        if (channel.writeBytes(codec.buildSetupFrame(115200, 0))) {
            channel.setReadTimeout(1000);
        }
        else {
            throw new Exception(messages[0]);
        }

        byte[] input = channel.readBytes(4);
        codec.checkAckFrame(input);
        channel.setBaudrate(115200);
        // The value from the ack, less 10, becomes the block size for sendBlock, e.g. 266 gives
        // 256-byte blocks.
        return codec.parseFrameValue(input) - 10;
    }

    /**
     * Blocks are written at consecutive addresses from startAddress until the image returns an
     * empty block; with a nonzero test counter the loop body runs once and does not stop on an
     * empty block.
     */
    private byte sendBlock(int blockSizeIn) throws Exception {
        int checkSum = 0;
        byte ackCheckSum = 0;
        boolean isPC = ProtocolCommands.toggleTESTCounter != 0;
        FrameCodec localCodec = FrameCodec.getInstance();
        long startAddressTmp = startAddress;
        byte[] buffer = null;
        do {
            DataBlock block = new DataBlock(image.readExact(blockSizeIn).toByteArray());
            if (block.getLength() == 0 && !isPC) {
                break;
            }

            buffer = block.getData();
            // The per-block checksum covers the 4-byte address and the data; adding it to a byte
            // wraps, e.g. 200 + 100 leaves 44.
            checkSum = FrameCodec.computeChecksum(ByteConverter.toBytes(startAddressTmp, 4, true), buffer);
            ackCheckSum += checkSum;
            byte[] command = localCodec.buildDataFrame(1, 1, startAddressTmp, buffer);

            if (channel.writeBytes(command)) {
                // The address advances by the requested size, not the length actually read, so a
                // short final block is still followed by no further block.
                startAddressTmp += blockSizeIn;
                Thread.sleep(500);
                channel.setReadTimeout(1000);
                byte[] input = channel.readBytes(2);
                // a 'W' status is followed by one more byte
                if (input[1] == (byte) 0x57) {
                    byte[] tmp = channel.readBytes(1);
                    byte[] combined = new byte[3];
                    combined[0] = input[0];
                    combined[1] = input[1];
                    combined[2] = tmp[0];
                    input = combined;
                }
                // Two bytes are checked normally; the three-byte form is checked only after a 'W'
                // status.
                localCodec.checkWriteFrame(input);
            }

            else {
                throw new Exception(messages[1]);
            }
        } while (!isPC);

        return ackCheckSum;
    }

    /**
     * The complement of the summed checksum is sent, e.g. sum 0x2C goes out as 0xD3.
     */
    private void verifyChecksum(byte ackCheckSumIn) throws Exception {
        byte ackCheckSumComp = (byte) ~ackCheckSumIn;
        byte[] command = codec.buildCommandFrame(ackCheckSumComp);

        if (channel.writeBytes(command)) {
            channel.setReadTimeout(1000);
            byte[] response = channel.readBytes(3);
            codec.parseStatusFrame(response);
            // The third reply byte XORed with 0xFF must equal that complement, so the device has
            // to echo the plain sum (0x2C ^ 0xFF = 0xD3).
            if ((byte) (response[2] ^ 0xFF) != ((byte) ~ackCheckSumIn)) {
                throw new Exception(new StringBuilder(messages[2]).append(Integer.toHexString((byte) ((byte) ~ackCheckSumIn) ^ 0xFF)).append(messages[4]).append(Integer.toHexString(response[2])).toString());
            }
        }

        else {
            throw new Exception(messages[3]);
        }
    }

    private void sendAddress() throws Exception {
        byte[] command = codec.buildOffsetFrame(startAddress);
        if (channel.writeBytes(command)) {
            // Longer timeout than most steps here, as with readDeviceInfo.
            channel.setReadTimeout(3000);
            byte[] response = channel.readBytes(2);
            codec.checkOffsetFrame(response);
        }

        else {
            throw new Exception(messages[13]);
        }
    }

    private void readDeviceInfo() throws Exception {
        if (channel.writeBytes(ProtocolCommands.CMD_OPEN)) {
            channel.setReadTimeout(3000);
            byte[] result = channel.readBytes(6);
            // Only the first byte is checked for 'R'; bytes 4 and 5 carry the values logged below.
            if (result[0] == 'R') {
                byte[] tmp = new byte[2];
                tmp[1] = result[4];
                // The block size is a power of two, e.g. a value of 12 gives 4096.
                long deviceBlockSize = (long) Math.pow(2, ByteConverter.toNumber(tmp, false));
                log.info(new StringBuilder(messages[8]).append(deviceBlockSize).append(messages[5]).append(result[5]).toString());
            }

            else {
                throw new Exception(messages[6]);
            }
        }

        else {
            throw new Exception(messages[7]);
        }
    }

    private void sendFinish() throws Exception {
        // A lone 'R' byte is the only accepted reply.
        if (channel.writeBytes(ProtocolCommands.TAG_NC)) {
            channel.setReadTimeout(1000);
            byte[] input = channel.readBytes(1);
            commands.checkResponse(input, (byte) 0x52);
        }

        else {
            throw new Exception(messages[9]);
        }
    }

    private void raiseBaudrate() throws Exception {
        if (channel.writeBytes(ProtocolCommands.CMD_BLOCK)) {
            // The rate is raised right after the write, so the 'R' reply is read at 812500;
            // reading it first at the old rate would fail.
            channel.setBaudrate(812500);
            channel.setReadTimeout(1000);
            byte[] input = channel.readBytes(1);
            commands.checkResponse(input, (byte) 0x52);
        }

        else {
            throw new Exception(messages[10]);
        }
    }

}
