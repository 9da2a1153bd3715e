/*
 * Identifies a device's product by looking up the channel's USB vendor/product id in a static
 * table of names, then reports that name as an identifier and inside a statistics record. Both
 * setIdentifiers and getStatistics read the productName field, which only readIdentifiers assigns.
 * Labels and log text come from a static string array built once at class load. Two public static
 * counters are shared by all instances and adjusted by readIdentifiers and getStatistics.
 */
package com.sonyericsson.cs.ma.identification.product;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma3.core.device.config.VidPid;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.util.HashMap;

public class ProductIdentifier extends BaseIdentifier {
   private static final String[] strings = {
      decryptString(xorChars("")),
      decryptString(xorChars("")),
      decryptString(xorChars("")),
      decryptString(xorChars("")),
      decryptString(xorChars("")),
      decryptString(xorChars("")),
   };

   private static Logger logger;
   // Product names keyed by USB vendor/product id
   private static HashMap<VidPid, String> productNames;
   private String productName;

   static {
      logger = LoggerFactory.getLogger();
      productNames = new HashMap<VidPid, String>();
      // Every entry shares vendor id 0x0FCE and differs only by product id; lookups rely on the
      // equals and hashCode of VidPid.
      productNames.put(VidPid.create(0x0FCE, 0xD064), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD083), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD0A0), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD0AA), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD0F9), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD101), decryptString(xorChars("")));
      productNames.put(VidPid.create(0x0FCE, 0xD104), decryptString(xorChars("")));
   }

   public static int readCount;
   public static int statisticsCount;

   public ProductIdentifier(GenericCommunicationChannel channel) {
      super(channel);
   }

   @Override
   public String getName() {
      return strings[0];
   }

   @Override
   protected void readIdentifiers(ChannelOpener opener) throws Exception {
      int num = statisticsCount;
      logger.debug(strings[3]);
      VidPid vidPid = channel.getVidPid();
      // HashMap.get returns null for an unlisted id, so productName can reach the log,
      // setIdentifier and DeviceInfo as null.
      productName = productNames.get(vidPid);
      logger.debug(strings[2] + productName);
      logger.debug(strings[1]);
      // readCount rises only if statisticsCount was nonzero when the method began, since num was
      // captured before the lookup.
      if (num != 0)
         readCount++;
   }

   @Override
   protected void setIdentifiers() {
      setIdentifier(strings[5], productName);
   }

   @Override
   protected DeviceInfo getStatistics() {
      int num = statisticsCount;
      DeviceInfo statistics = new DeviceInfo(strings[4], productName, strings[4], strings[4], strings[4], strings[4]);
      // Sets statisticsCount to its value at entry plus one, only while readCount is nonzero.
      if (readCount != 0)
         statisticsCount = num + 1;
      return statistics;
   }


   // Only one-char inputs get their char flipped
   private static char[] xorChars(String input) {
      char xorChars[] = input.toCharArray();
      if (xorChars.length == 1)
         xorChars[0] ^= 0x42;
      return xorChars;
   }


   private static String decryptString(char[] input) {
      final char x[] = { 42, 79, 59, 17, 66 };
      int i = 0;
      while (i < input.length) {
         // Mutates the array in place, cycling through the five-entry key by index modulo its
         // length; intern then returns the pooled string.
         input[i] ^= x[i % x.length];
         i++;
      }
      return new String(input).intern();
   }
}
