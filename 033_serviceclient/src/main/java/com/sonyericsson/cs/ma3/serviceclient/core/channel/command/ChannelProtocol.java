package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.generic.util.ExceptionUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;

/**
 * This class reflects the communication protocol that is to be used when sending
 * commands over a communication channel and reading the responses.
 */
public class ChannelProtocol {

   /**
    * The object that is responsible for sending and receiving bytes.
    */
   private final GenericCommunicationChannel channel;

   /**
    * This field tells what kind of messages the protocol will create.
    */
   private final byte messageType = 1;

   /**
    * String variable that reflects the current status of the 
    * previous command that was sent to the server device.
    */
   private String status = strings[16];

   private final byte version = 1;

   private static final String[] strings;

   private static Logger logger;

   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""};
      strings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         strings[i] = decode(encoded[i]);
      }
      logger = LoggerFactory.getLogger();
   }

   /**
    * This is the only constructor for the <code>ChannelProtocol</code> class.
    * 
    * @param channel
    *           the canonical object responsible for sending and receiving bytes.
    */
   public ChannelProtocol(GenericCommunicationChannel channel) {
      this.channel = channel;
   }

   // Each character is XORed with a repeating five-value key.
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 93;
            break;
         case 1:
            key = 31;
            break;
         case 2:
            key = 2;
            break;
         case 3:
            key = 76;
            break;
         default:
            key = 25;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * This is the key method of this class. It tells the underlying channel to
    * send the specified message and waits for the acknowledgement. Messages
    * larger than the buffer limit of the channel are sent in chunks.
    *
    * @param frame the message that is to be sent over the channel. It is
    *           usually created using the {@link CommandBuilder} class.
    * @return always returns true.
    * @throws ProtocolException in case there was an error during sending of
    *            the command. The underlying exception message is included in
    *            this exception.
    */
   private boolean sendMessage(Frame frame) throws ProtocolException {

      byte [] allBytes = frame.toBytes();
      
      if (allBytes == null) {
         throw new ProtocolException(strings[20]);
      }

      int bufferLimit;
      try {
         bufferLimit = this.channel.getMaxBufferSize();
      } catch (IOException e) {
         throw new ProtocolException(strings[21] 
            + ExceptionUtils.describe(e));
      }

      boolean success;
      
      if (allBytes.length > bufferLimit) {
         // Sending the message in chunks no larger than the buffer limit
         int offset = 0;
         int length = allBytes.length;
         int chunkSize = 0;
         
         while (offset < length) {
            if (offset + bufferLimit <= length) {
               chunkSize = bufferLimit;
            } else {
               chunkSize = length - offset;
            }

            byte [] chunkBytes = new byte[chunkSize];               
            System.arraycopy(allBytes, offset, chunkBytes, 0, chunkSize);

            try {
               success = channel.writeBytes(chunkBytes);
            } catch (IOException e) {
               throw new ProtocolException(strings[17] 
                  + ExceptionUtils.describe(e));
            }

            if (!success) {
               throw new ProtocolException(strings[23]);
            }
            offset = offset + chunkSize;
         }

         success = waitForResponse(Command.ACK, 10000, 50);
         
         if (!success) {
            throw new ProtocolException(strings[25] 
               + Integer.toHexString(frame.getHeader().getType()) + strings[24]);
         }
      }else {
         
         try {
            success = channel.writeBytes(allBytes);
         } catch (IOException e) {
            throw new ProtocolException(strings[17] + ExceptionUtils.describe(e));
         }
         if (!success) {
            throw new ProtocolException(strings[22]);
         }   
         success = waitForResponse(Command.ACK, 10000, 50);
         if (!success) {
            throw new ProtocolException(strings[25] 
               + Integer.toHexString(frame.getHeader().getType()) + strings[24]);
         }
      }

      return true;
   }

   private ResponseMessage fetchResult() throws ProtocolException {
      Frame f = this.sendAndReceive();
      return (ResponseMessage) f.getContent();
   }

   /**
    * This method attempts to retrieve a value based on the property key
    * specified. A <code>null</code> key is treated like the default property.
    * 
    * @param key
    *           the property key.
    * @return the string value of the property.
    * @throws ProtocolException
    *            thrown if key is not found or other error occured.
    */
   public String getProperty(String key) throws ProtocolException {

      ResponseMessage res = null;
      try {
         res = this.fetchResult();
      } finally {
         // Here we keep in the "status" variable the status of the client.
         if (res != null) {
            switch (res.getStatus()) {
            case 0:
               status = strings[0];
               break;
            case 1:
               status = strings[8];
               break;
            case 2:
               status = strings[2];
               break;
            case 3:
               status = strings[4];
               break;
            case 4:
               status = strings[9];
               break;
            case 5:
               status = strings[15];
               break;
            case 6:
               status = strings[1];
               break;
            case 7:
               status = strings[5];
               break;
            case 8:
               status = strings[10];
               break;
            default:
               status = strings[13];
               break;
            }
         }
      }

      if (key == null || strings[3].equals(key)) {
         return res.getText();
      }
      if (strings[7].equals(key)) {
         return Integer.toString(res.getNumber());
      }
      if (strings[6].equals(key)) {
         return Byte.toString(res.getFirstByte());
      }
      if (strings[12].equals(key)) {
         return Byte.toString(res.getSecondByte());
      }
      throw new ProtocolException(strings[11] + key + strings[14]);
   }

   private Frame receiveMessage(byte expectedType) throws ProtocolException {
      Frame responseMessage = Frame.read(channel);

      byte responseType = responseMessage.getHeader().getType();

      if (responseType != expectedType) {
         throw new ProtocolException(strings[19]
               + Integer.toHexString(expectedType & 0xFF)
               + strings[18]
               + Integer.toHexString(responseType & 0xFF));
      }
      try {
         this.channel.writeBytes(Command.ACK);
      } catch (IOException e) {
         throw new ProtocolException(strings[17]
                     + ExceptionUtils.describe(e));
      }

      return responseMessage;

   }


   /**
    * @return the status that is obtained after the last call to <code>getProperty</code>
    * method.
    */
   public String getStatus() {
      return status;
   }


   
   private Frame sendAndReceive() throws ProtocolException {
      this.sendMessage(CommandBuilder.createFrame((byte) 1, messageType));
      
      return this.receiveMessage((byte) 0x1E);
   }

   /**
    * Waits for the device on the channel to respond with the requested data.
    * 
    * @param what data that is waited for appear from channel.
    * @param timeoutInMillis how long to wait until return false
    * @param sleepInterval pause between two reads in milliseconds
    * @return true if wanted response appeared in reading channel, otherwise false
    */
   boolean waitForResponse(byte[] what, int timeoutInMillis, int sleepInterval) { 
      boolean found = false;
      try {
         long now = 0;
         long time_limit = System.currentTimeMillis() + timeoutInMillis;
         
         if (timeoutInMillis == -1) {
            throw new ProtocolException(strings[29]);
         }
         
         while (now < time_limit && found == false) {
            byte[] incoming = null;
            try {
               channel.setReadTimeout(500L);
               incoming = channel.readBytes(1);
            } catch(Exception e) {
               throw new ProtocolException(strings[26] + e.getMessage());
            }
    
            if (incoming != null && incoming.length > 0) {
               String incomingStr = new String(incoming);
               if ((incomingStr.indexOf(new String(what)) != -1)) {
                  found = true;
                  break;
               }
            } else {
               logger.warn(strings[27]);
            }
            Thread.sleep(sleepInterval);
            now = System.currentTimeMillis();
         }
      } catch (Exception e) {
         logger.error(ErrorCodes2.EC_03_0A4, strings[28], e);
      }
      return found;
   }

}
