package com.sonyericsson.cs.ma3.serviceclient.core.frame;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.Enumeration;

public class ParamSender {
    private static Logger logger;

    private ClientSession context;
    private FileEntry params;
    
    /**
     * Public constructor to create an instance of this class.
     * 
     * @param context
     * @param row
     */
    public ParamSender(ClientSession context, DataScriptRow row, FileEntry entry) {
        this.context = context;
        this.params = entry;
    }

    public boolean send(GenericCommunicationChannel channel) {
        int mode = ControlFlags.mode;
        try {
            logger.debug(strings[3]);
            boolean success = new CommandScriptRunner(context, params, channel).execute();
            if (!success) {
                logger.debug(strings[0]);
                return false;
            }
            // A non-zero mode takes the first name before checking that one is left.
            boolean first = true;
            for (Enumeration<String> e = context.getNames(); (mode != 0 && first) || e.hasMoreElements(); first = false) {
                String name = e.nextElement();
                logger.debug(strings[2] + name);
                context.setObject(name, context.getStatus().getValue(name));
            }
        } catch(Exception e) {
            logger.debug(strings[1] + e.getMessage());
            return false;
        }
        return true;
    }

   private static final String[] strings = new String[4];

   // Decodes the message table.
   static {
      String k = "";
      for (int i = 0; i < strings.length; i++) {
          char[] b = k.toCharArray();
          boolean checked = b.length != 1;
          for (int j = 0; !checked || j < b.length; j++, checked = true) {
              int c = j % 5;
              c = c != 0 ? c != 1 ? c != 2 ? c != 3 ? 20 : 83 : 114 : 7 : 4;
              b[j] = (char) (b[j] ^ c);
          }

          strings[i] = new String(b).intern();
          k = "";
      }
      logger = LoggerFactory.getLogger();
   }
}
