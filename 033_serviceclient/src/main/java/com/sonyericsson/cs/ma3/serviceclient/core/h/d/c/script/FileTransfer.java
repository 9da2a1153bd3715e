/*
 * Uploads a sectioned file to a device over a communication channel as a fixed sequence of framed
 * exchanges. transferFile drives it. It sets up the channel, checks the file header and switches
 * speed with a setup frame. It then calls sendBlocks repeatedly to send the data in batches of up
 * to three 256-byte sections, addressed upward from the file's start address. It then sends a
 * speed-code frame, a checksum frame and an offset frame, moves the local port to the upload speed
 * and queries the device version. Each exchange writes a frame, then reads and checks a short
 * reply with a one-second timeout. m_checksum sums per-frame checksums from sendBlocks and
 * sendPacket, so sendChecksum must follow both.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.ByteSection;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFile;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.SectionSource;
import com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.FileFormatException;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.FileRangeValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.FrameCodec;

import java.io.IOException;
import java.io.InputStream;

public class FileTransfer
{

    private InputStream m_inputStream = null;
    private GenericCommunicationChannel m_channel = null;
    /**
     * Address step between consecutive data frames, read through ByteConverter.toLong with the
     * same byte order used for the start address.
     */
    public static final byte[] INCREMENT = { (byte)0x01, (byte)0x00 };
    /**
     * Indexed by the number of sections in a batch minus one, so every frame of a batch carries
     * the same sector id.
     */
    private static int[] m_sectorIds = { 0x01, 0x02, 0x03 };
    /**
     * Indexed by a frame's position within its batch, giving slots 1, 2 and 3.
     */
    private static int[] m_maxWindowSlots = { 0x01, 0x02, 0x03 };
    /**
     * Running sum of per-frame checksum bytes; only its low 8 bits are used by sendChecksum.
     */
    private long m_checksum = 0;
    private static int m_initialBaudRate = 19200;
    private static int m_transferBaudRate = 115200;
    private static int m_defaultTransferBaudRate = 812500;
    private static int m_fastTransferBaudRate = 812500;
    /**
     * Speed announced to the device by sendPacket and applied locally after the offset frame.
     */
    private int m_uploadBaudRate = 0;

    private static Logger log = LoggerFactory.getLogger();

    private static final String[] MESSAGES;

    static
    {
        String[] encoded = {
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "" };
        // MESSAGES keeps each decoded entry at its encoded index, and call sites pick messages by
        // index, so reordering the array changes which text each log line prints.
        MESSAGES = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            MESSAGES[n] = decode(encoded[n]);
        }
    }

    // Messages are stored XOR-obfuscated with a repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only stores the stream and channel; nothing is read or sent until transferFile runs.
     */
    public FileTransfer(InputStream inputStream, GenericCommunicationChannel channel)
    {
        m_inputStream = inputStream;
        m_channel = channel;
    }

    public void transferFile() throws Exception, FileFormatException
    {
        log.info(MESSAGES[28]);
        GenericCommunicationChannel channel = m_channel;

        // Handshake
        m_channel.setBaudrate(m_initialBaudRate);
        // Picks the upload speed by channel type before any frame is sent, so sendPacket and the
        // final speed change agree on it.
        if (m_channel instanceof DeviceStream)
        {
            m_uploadBaudRate = m_fastTransferBaudRate;
        }
        else
        {
            m_uploadBaudRate = m_defaultTransferBaudRate;
        }
        try
        {
            // Turns software flow control off so frame bytes that equal the XON/XOFF control
            // characters pass through as data; a failure is logged and replaced by a plain
            // Exception.
            channel.setXonXoff(false);
        }
        catch (IOException e)
        {
            log.info(MESSAGES[26] + e.getMessage());
            throw new Exception(MESSAGES[25]);
        }

        // Transfer
        long startTime = System.currentTimeMillis();
        SectionSource fileHandler = new SectionSource(m_inputStream, false, true, (byte) 0, false);
        // Runs before any frame is sent, so a header that fails the 64K segment check causes no
        // traffic on the channel.
        FileRangeValidator.checkSegmentsWithin64K(fileHandler.getHeader());
        CalypsoFile fileContents = fileHandler.getHeader();
        byte[] offset = fileContents.getStart(false);
        // The data frames go out at the transfer speed; the handshake above ran at the initial
        // speed.
        switchBaudrate(m_channel, m_transferBaudRate);
        // The start address becomes the running frame address despite the variable's name.
        long checksum = ByteConverter.toLong(offset, false);
        boolean endOfFile = false;
        while (!endOfFile)
        {
            byte[] checksum_32_bit = ByteConverter.toBytes(checksum, 4, false);
            endOfFile = sendBlocks(fileHandler, m_channel, checksum_32_bit);
            // Advances by three steps per batch, matching sendBlocks, which adds one step per
            // frame to its own copy. A full batch of three frames therefore leaves the next batch
            // starting right after it.
            checksum += (ByteConverter.toLong(INCREMENT, false) * 3);
        }
        sendPacket(m_channel, m_uploadBaudRate);
        sendChecksum(m_channel);
        // The start address is read again and sent as the offset, not a size.
        offset = fileContents.getStart(false);
        long fileSize = ByteConverter.toLong(offset, false);
        sendOffset(m_channel, fileSize);
        log.info(MESSAGES[27] + (System.currentTimeMillis() - startTime));
        // Local speed changes only after the offset reply, matching the speed code sent earlier,
        // so queryVersion runs at the new speed.
        m_channel.setBaudrate(m_uploadBaudRate);
        queryVersion(m_channel);
    }

    /**
     * Reads up to three blocks from the file and sends the non-empty ones.
     *
     * @param fileHandler
     * @param channel
     * @param checksum
     * @return true if an empty block was read, i.e. the end of the file was reached
     * @throws Exception
     */

    private boolean sendBlocks(SectionSource fileHandler,
                    GenericCommunicationChannel channel, byte[] checksum) throws Exception
    {
        boolean endOfFile = false;
        ByteSection[] tmpFile = new ByteSection[3];
        int i;
        // Stops at the first empty section, so i ends as the count of non-empty sections (0 to 3).
        // If i is 0, no frame is built, so m_sectorIds[i - 1] is never read.
        for (i = 0; i < 3; ++i)
        {
            tmpFile[i] = new ByteSection(fileHandler, 256);
            if (tmpFile[i].isEmpty())
            {
                endOfFile = true;
                break;
            }
        }

        // Local copy of the batch's first address; the caller advances its own copy separately.
        long windowControlData = ByteConverter.toLong(checksum, false);

        FrameCodec instance = FrameCodec.getInstance();
        for (int j = 0; j < i; ++j)
        {
            // Example: sections 256, 256, then empty gives i = 2, so both frames use sector id
            // 0x02 with slots 1 and 2, at addresses a and a + one step.
            byte[] packet = instance.buildDataFrame(m_maxWindowSlots[j], m_sectorIds[i - 1], windowControlData, tmpFile[j].getData());
            if (!channel.writeBytes(packet))
            {
                throw new Exception(MESSAGES[4]);
            }
            byte[] checksum_36_bit = ByteConverter.toBytes(windowControlData, 4, false);
            // The checksum is computed over the same 4-byte address encoding plus the data. Adding
            // the byte to the long sign-extends it, but only the low 8 bits are used later.
            byte cd = FrameCodec.computeChecksum(checksum_36_bit, tmpFile[j].getData());
            m_checksum += cd;
            windowControlData += ByteConverter.toLong(INCREMENT, false);
        }
        // read back result
        channel.setReadTimeout(1000L);
        // One two-byte reply is read per batch, after all its frames are written, not one per
        // frame.
        byte[] resultFrame = channel.readBytes(2);
        instance.checkWriteFrame(resultFrame);
        return endOfFile;
    }

    private void switchBaudrate(GenericCommunicationChannel channel, int newBaudrate) throws Exception
    {
        log.info(MESSAGES[2]);
        long readWriteStart = System.currentTimeMillis();
        FrameCodec instance = FrameCodec.getInstance();
        // The setup frame is sent at the current speed.
        byte[] switchBaudrateFrame = instance.buildSetupFrame(newBaudrate, 1);
        boolean writeSuccess = channel.writeBytes(switchBaudrateFrame);
        log.debug(MESSAGES[0] + (System.currentTimeMillis() - readWriteStart));

        if (!writeSuccess)
        {
            throw new Exception(MESSAGES[1]);
        }

        long readBaudrateResult = System.currentTimeMillis();
        channel.setReadTimeout(1000L);
        byte[] switchBaudrateResult = channel.readBytes(4);
        log.debug(MESSAGES[3] + (System.currentTimeMillis() - readBaudrateResult));
        instance.checkAckFrame(switchBaudrateResult);

        // The local port changes speed only after the four-byte acknowledgement has been read and
        // checked at the old speed.
        channel.setBaudrate(newBaudrate);
    }

    private void sendPacket(GenericCommunicationChannel channel, int bandrate) throws Exception
    {
        log.info(MESSAGES[22] + bandrate);
        long readWriteStart = System.currentTimeMillis();
        FrameCodec instance = FrameCodec.getInstance();
        byte[] bandrateCmd = FrameCodec.getSpeedCode(bandrate);
        log.info(MESSAGES[24] + bandrate + MESSAGES[19] + ByteConverter.toHexString(bandrateCmd));
        // The speed code is sent as a data frame whose address is the sync header. Its checksum
        // over that header and code joins m_checksum, so this call must precede sendChecksum.
        boolean writeSuccess = channel.writeBytes(instance.buildDataFrame(1, 1, ByteConverter.toLong(FrameCodec.SYNC_HEADER, false), bandrateCmd));
        log.debug(MESSAGES[20] + (System.currentTimeMillis() - readWriteStart));
        if (!writeSuccess)
        {
            throw new Exception(MESSAGES[21]);
        }

        long readAirPacketResult = System.currentTimeMillis();
        channel.setReadTimeout(1000L);
        byte[] airPacketResult = channel.readBytes(2);
        log.debug(MESSAGES[23] + (System.currentTimeMillis() - readAirPacketResult));
        instance.checkWriteFrame(airPacketResult);

        byte cd = FrameCodec.computeChecksum(FrameCodec.SYNC_HEADER, bandrateCmd);
        m_checksum += cd;
    }

    private void sendChecksum(GenericCommunicationChannel channel) throws Exception
    {
        log.info(MESSAGES[7]);
        long readWriteStart = System.currentTimeMillis();
        FrameCodec instance = FrameCodec.getInstance();
        // Sends the one's complement of the low byte of the running sum.
        byte checksum = (byte) ~m_checksum;
        boolean writeSuccess = channel.writeBytes(instance.buildCommandFrame(checksum));
        log.debug(MESSAGES[6] + (System.currentTimeMillis() - readWriteStart));

        if (!writeSuccess)
        {
            throw new Exception(MESSAGES[8]);
        }

        long readChecksumStatus = System.currentTimeMillis();
        channel.setReadTimeout(1000L);
        byte[] returnByte = channel.readBytes(3);
        log.debug(MESSAGES[5] + (System.currentTimeMillis() - readChecksumStatus));

        // Invert the status code before validating.
        byte checksumResp = (byte) ~instance.parseStatusFrame(returnByte);
        if ((byte) ~m_checksum != checksumResp)
        {
            throw new Exception(MESSAGES[9]);
        }
    }

    private void sendOffset(GenericCommunicationChannel channel, long offset) throws Exception
    {
        log.info(MESSAGES[15]);
        long readWriteStart = System.currentTimeMillis();
        FrameCodec instance = FrameCodec.getInstance();
        boolean writeSuccess = channel.writeBytes(instance.buildOffsetFrame(offset));
        log.debug(MESSAGES[18] + (System.currentTimeMillis() - readWriteStart));

        if (!writeSuccess)
        {
            throw new Exception(MESSAGES[17]);
        }

        long readOffsetResult = System.currentTimeMillis();
        channel.setReadTimeout(1000L);
        byte[] returnByte = channel.readBytes(2);
        log.debug(MESSAGES[16] + (System.currentTimeMillis() - readOffsetResult));
        instance.checkOffsetFrame(returnByte);
    }


    /**
     * Uses the FrameCodec of this package, not the imported framing one. It expects an 11-byte
     * reply whose parsed header kind is logged, so the channel must already be at the speed the
     * device answers on.
     */
    public void queryVersion(GenericCommunicationChannel channel) throws Exception
    {
        log.info(MESSAGES[12]);
        long readWriteStart = System.currentTimeMillis();
        boolean writeSuccess = channel.writeBytes(com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script.FrameCodec.getNackByte());
        log.debug(MESSAGES[14] + (System.currentTimeMillis() - readWriteStart));

        if (!writeSuccess)
        {
            throw new Exception(MESSAGES[11]);
        }

        long readVersionQueryResult = System.currentTimeMillis();
        channel.setReadTimeout(1000L);
        byte[] returnByte = channel.readBytes(11);
        log.debug(MESSAGES[13] + (System.currentTimeMillis() - readVersionQueryResult));
        FrameHeader header = com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script.FrameCodec.parseHeader(returnByte);
        log.info(MESSAGES[10] + header.getKind());
    }
}
