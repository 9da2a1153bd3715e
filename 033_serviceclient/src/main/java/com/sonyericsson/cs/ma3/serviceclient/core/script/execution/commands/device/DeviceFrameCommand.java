/*
 * Runs one script row that drives a framed exchange with a device over a communication channel,
 * choosing the action from the row's command text and optional mode. execute builds a frame with
 * CommandBuilder and writes it. Depending on the command, it then waits for an acknowledgement
 * frame, a ready frame or a data frame, and stores returned data in the ClientSession under the
 * row's blob id. Every read goes through readFrame, which calls waitForStartByte to find a start
 * byte of 2, then reads a four-byte length and the rest of the frame in chunks. The static
 * FileTransferHandler.sSkipChecks flag loosens several of these checks, and finishRow runs after
 * every row.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.execution.commands.device;

import static java.lang.Math.min;
import static java.lang.System.arraycopy;
import static java.lang.System.currentTimeMillis;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.execution.CommandLog;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.CommandBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.DataBlock;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ScriptCommandBase;

/**
 * Class that implements the command for sending a script row.
 */
public class DeviceFrameCommand extends ScriptCommandBase {
  /**
   * Lookup table filled once at class load; execute and the helpers compare command names and
   * build log text by fixed index into it.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "" };
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      // Each character is XOR-ed with a repeating five-value mask
      char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        int mask;
        // The mask depends only on the character's position modulo 5, so the sixth character
        // reuses the first mask, the seventh the second, and so on.
        switch (position % 5) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 48;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 83;
            break;
          default:
            mask = 67;
            break;
        }
        chars[position] = (char) (chars[position] ^ mask);
      }
      // Interning makes equal decoded strings share one instance.
      STRINGS[index] = new String(chars).intern();
    }
  }

  private static Logger logger = LoggerFactory.getLogger();

  /**
   * Timeout used when waiting for a device response. Unit: Ms.
   */
  public static final int TIMEOUT_MS = 60000;

  @Override
  protected boolean execute(ClientSession clientSession, DataScriptRow currentScriptRow,
      GenericCommunicationChannel channel, ProgressListener progressListener) {

    // Every return below, and any exception, passes through the finally block, so finishRow runs
    // exactly once per row.
    try {
      transferInfo = new TransferInfo(currentScriptRow.aScriptRowParameters);
      CommandLog.logStart(logger, this, transferInfo);
      String command = transferInfo.getCommand();
      String inMode = transferInfo.getMode();

      if (command.equals(STRINGS[9])) {
        DataBlock iBlock = new CommandBuilder().createEnterFrame();
        logFrame(iBlock);
        if (!channel.writeBytes(iBlock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_132, this, STRINGS[23]);
          return false;
        }
        // If FileTransferHandler.sSkipChecks is set, a missing acknowledgement is logged but the
        // row still succeeds; the mode and data-mode branches have no such exception.
        if (!waitForAck(channel, TIMEOUT_MS)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_133, this, STRINGS[8]);
          if (!FileTransferHandler.sSkipChecks) {
            return false;
          }
        }
        CommandLog.logSuccess(logger, this);
        return true;
      }

      // No acknowledgement is awaited for this frame, so success means only that the bytes were
      // written.
      if (command.equals(STRINGS[19])) {
        DataBlock cBlock = new CommandBuilder().createClearFrame();
        logFrame(cBlock);
        if (!channel.writeBytes(cBlock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_134, this, STRINGS[28]);
          return false;
        }

        CommandLog.logSuccess(logger, this);
        return true;
      }

      if (command.equals(STRINGS[5])) {
        // The boolean given to the mode frame is true only when the row's mode equals STRINGS[18].
        DataBlock mBlock = new CommandBuilder().createModeFrame(inMode.equals(STRINGS[18]));
        logFrame(mBlock);
        if (!channel.writeBytes(mBlock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_135, this, STRINGS[7]);
          return false;
        }
        if (!waitForAck(channel, TIMEOUT_MS)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_136, this, STRINGS[11]);
          return false;
        }
        CommandLog.logSuccess(logger, this);
        return true;
      }

      if (command.equals(STRINGS[31])) {
        // Only the first character of the mode goes into the frame; an empty mode throws here and
        // ends in the generic exception branch.
        DataBlock fblock = new CommandBuilder().createFinishFrame(inMode.toCharArray()[0]);
        logFrame(fblock);
        if (!channel.writeBytes(fblock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_137, this, STRINGS[33]);
          return false;
        }

        // Unlike the other branches, success depends on a ready frame rather than an
        // acknowledgement, with waitForReady allowing up to 120000 ms.
        if (!waitForReady(channel)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_138, this, STRINGS[21]);
          return false;
        }
        CommandLog.logSuccess(logger, this);
        return true;
      }

      if (command.equals(STRINGS[24]) || (command.equals(STRINGS[25]) && transferInfo.getMode().equals(STRINGS[26]))
          || (command.equals(STRINGS[25]) && transferInfo.getMode().equals(STRINGS[13]))) {
        DataBlock readBlobBlock = new CommandBuilder().createReadDataFrame();
        logFrame(readBlobBlock);
        if (!channel.writeBytes(readBlobBlock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_139, this, STRINGS[30]);
          return false;
        }
        DataBlock responseBlock = readFrame(channel, 5000);

        // One type 6 frame arriving before the data is logged and skipped by reading a second
        // frame; a second one in a row fails the type check below.
        if (responseBlock.getType() == 6) {
          logger.info(STRINGS[10]);
          responseBlock = readFrame(channel, 5000);
        }
        if (responseBlock.getType() != -89) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13A, this,
              STRINGS[22] + responseBlock.getType());
          return false;
        }

        String id = transferInfo.getBlobId();
        byte[] payload = responseBlock.getPayload();
        int length = payload.length;
        // A trailing zero byte is left out of the stored length, so a 6-byte payload ending in 0
        // stores 5 bytes.
        if (payload[payload.length - 1] == '\0') {
          length--;
        }

        // With no blob id the payload is read and discarded without being stored, and the row can
        // still succeed.
        if (id != null && !clientSession.storeBlob(id, payload, length)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13B, this, STRINGS[27] + id);
          return false;
        }

        // The third accepted command and mode pair skips this wait; for the others a missing
        // acknowledgement only produces a warning.
        if (command.equals(STRINGS[24]) || (command.equals(STRINGS[25]) && transferInfo.getMode().equals(STRINGS[26]))) {
          if (!waitForAck(channel, 1000)) {
            logger.warn(STRINGS[17] + new String(responseBlock.getPayload()));
          }
        }
        CommandLog.logSuccess(logger, this);
        return true;
      }

      if (command.equals(STRINGS[12])) {
        byte[] readDevInfoBlock = new CommandBuilder().createReadInfoFrame().toBytes();
        if (!channel.writeBytes(readDevInfoBlock)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13C, this, STRINGS[14]);
          return false;
        }

        DataBlock responseBlock = readFrame(channel, 5000);
        // This branch expects a different response type than the blob read and does not skip a
        // leading type 6 frame.
        if (responseBlock.getType() != -74) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13D, this, STRINGS[32]);
          return false;
        }

        String id = transferInfo.getBlobId();
        byte[] payload = responseBlock.getPayload();
        int length = payload.length;

        if (payload[payload.length - 1] == '\0') {
          length--;
        }
        if (id != null && !clientSession.storeBlob(id, payload, length)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13E, this, STRINGS[20] + id);
          return false;
        }

        CommandLog.logSuccess(logger, this);
        return true;
      }

      if (command.equals(STRINGS[29])) {
        DataBlock tBlock = new CommandBuilder().createDataModeFrame();
        logFrame(tBlock);
        if (!channel.writeBytes(tBlock.toBytes())) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_13F, this, STRINGS[6]);
          return false;
        }
        if (!waitForAck(channel, TIMEOUT_MS)) {
          CommandLog.logError(logger, ErrorCodes2.EC_01_140, this, STRINGS[8]);
          return false;
        }
        CommandLog.logSuccess(logger, this);
        return true;
      }

      CommandLog.logError(logger, ErrorCodes2.EC_01_141, this, STRINGS[16] + command);
      return false;
    } catch (Exception e) {
      CommandLog.logError(logger, ErrorCodes2.EC_01_142, this, STRINGS[15] + e.getMessage());
      return false;
    } finally {
      finishRow(clientSession, currentScriptRow);
    }
  }

  /**
   * Reads frames until one of type 6 arrives, logging the type in hex and the payload text of
   * every other frame. It returns false only when readFrame throws, for example on a timeout, so a
   * stream of other frames keeps it waiting.
   */
  private boolean waitForAck(GenericCommunicationChannel channel, int timeout) {
    logger.debug(STRINGS[40] + timeout + STRINGS[34]);
    DataBlock block = null;
    try {
      while (true) {
        block = readFrame(channel, timeout);
        if (block.getType() != 6) {
          String content = new String(block.getPayload());
          logger.info(STRINGS[38] + Integer.toHexString(block.getType())
              + STRINGS[39] + content);
        }
        if (block.getType() == 6) {
          break;
        }
      }
      return true;
    } catch (Exception e) {
      logger.info(STRINGS[15] + e.getMessage());
    }
    return false;
  }

  /**
   * Reads exactly one frame with a 120000 ms limit: type 0x15 and any unexpected type give false,
   * type -110 gives true and logs the elapsed milliseconds.
   */
  private boolean waitForReady(GenericCommunicationChannel channel) {
    try {
      long startTime = System.currentTimeMillis();
      DataBlock answer = readFrame(channel, 120000);
      if (answer.getType() == 0x15) {
        logger.info(STRINGS[35]);
        return false;
      }

      if (answer.getType() == -110) {
        logger.info(STRINGS[37] + (System.currentTimeMillis() - startTime) + STRINGS[34]);
        return true;
      }

      logger.info(STRINGS[36]);
      return false;

    } catch (Exception e) {
      logger.info(STRINGS[15] + e.getMessage());
      return false;
    }
  }

  /**
   * Returns a DataBlock holding the whole frame, start byte included, or throws if the start byte,
   * header or body cannot be read in full.
   */
  private DataBlock readFrame(GenericCommunicationChannel channel, int timeout)
      throws Exception {
    boolean skipChecks = FileTransferHandler.sSkipChecks;

    if (!waitForStartByte(channel, timeout)) {
      throw new Exception(STRINGS[3]);
    }

    // The start byte has already arrived, so the four header bytes get only a 10 ms read timeout.
    channel.setReadTimeout(10);
    byte[] header = channel.readBytes(4);

    byte[] headerByteArray = new byte[5];
    // waitForStartByte consumed the start byte, so it is put back at index 0 so that the frame
    // handed to DataBlock begins with it.
    headerByteArray[0] = 2;
    arraycopy(header, 0, headerByteArray, 1, header.length);

    byte[] buffer = headerByteArray;
    if (buffer.length == 0) {
      throw new Exception(STRINGS[4]);
    }
    if (buffer.length < 5) {
      throw new Exception(STRINGS[0] + buffer.length);
    }
    if (buffer[0] != 2) {
      throw new Exception(STRINGS[2] + buffer[0]);
    }

    byte[] frame = buffer;
    // Little-endian 32-bit length; the masks stop sign extension, so header bytes 0x10 0x00 0x00
    // 0x00 give 16.
    int lengthOfPayload = (buffer[1] & 0xFF) + ((buffer[2] << 8) & 0xFF00) + ((buffer[3] << 16) & 0xFF0000)
        + ((buffer[4] << 24) & 0xFF000000);

    int bufferLength = buffer.length;
    // The length includes the five header bytes, so a length of 16 leaves 11 bytes still to read.
    int bytestoRead = lengthOfPayload - bufferLength;
    int offset = 0;
    int readNLength = 0;

    // Reads the rest of the frame in chunks of at most 2048 bytes
    boolean checkRemaining = !skipChecks;
    while (true) {
      // When checks are on, the frame is returned once offset reaches bytestoRead; when they are
      // off, the first pass reads a chunk before any check is made.
      if (checkRemaining) {
        if (offset < bytestoRead) {
          checkRemaining = false;
          continue;
        }
        DataBlock dataBlock = new DataBlock(frame);
        return dataBlock;
      } else {
        // A 5000-byte frame leaves 4995 bytes, read as 2048, 2048 and then 899.
        readNLength = min(bytestoRead - offset, 2048);
        channel.setReadTimeout(2000);
      }
      buffer = channel.readBytes(readNLength);
      if (buffer == null || buffer.length != readNLength) {
        throw new Exception(STRINGS[1]);
      }
      offset += buffer.length;
      // Each chunk is appended to the growing frame, so the last DataBlock holds the header and
      // every chunk in order.
      frame = DataBlock.concat(new byte[][] { frame, buffer });
      checkRemaining = true;
    }
  }

  /**
   * Waits for the start byte of a frame on the channel.
   *
   * @param timeout
   *          timeout for read in milliseconds.
   * @return true if startByte received.
   */
  private boolean waitForStartByte(GenericCommunicationChannel channel, int timeout) {

    // With the flag set, any single byte received within the timeout counts as success, whatever
    // its value.
    boolean bypassChecks = FileTransferHandler.sSkipChecks;

    long startTimeMillis = currentTimeMillis();
    byte[] bytes = null;
    do {
      try {
        // The full timeout is applied to every one-byte read, while the overall limit is measured
        // against startTimeMillis below.
        channel.setReadTimeout(timeout);
        // Reads a single byte at a time while looking for the start byte
        byte[] buf = channel.readBytes(1);
        bytes = buf;
      } catch (Exception e) {
        return false;
      }

      // Bytes other than 2 are discarded while time remains; once the timeout has elapsed the loop
      // stops and the last byte read decides the result.
      if (currentTimeMillis() - startTimeMillis < timeout) {
        if (bytes != null) {
          if (bypassChecks) {
            return bytes.length == 1;
          }
          if (bytes.length >= 1 && bytes[0] == 2) {
            break;
          }
        }
      } else {
        break;
      }
    } while (true);

    if (bytes.length == 0) {
      return false;
    }
    return bytes[0] == 2;

  }

  /**
   * Logs the given frame.
   *
   * @param frame
   *          containing message frame
   */
  private void logFrame(DataBlock frame) {
    // A failure while formatting the frame is printed and swallowed, so logging never aborts the
    // command.
    try {
      logger.info(STRINGS[41] + frame.toDisplayString());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
