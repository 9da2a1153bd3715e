package com.sonyericsson.cs.ma3.serviceclient.core.transfer.secs;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.model.params.SecsSignatureParameters;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.secs.SECSException;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.secs.SECSUnitData;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ScriptErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ItemList;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.LongHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.Vector;

public class SecsSignatureCommand extends BaseScriptMethod {

    private static Logger logger;

    private SecsSignatureParameters rowParameters;

    private ClientSession context;
    
    public static boolean traceEnabled;
    
    /**
     * Constructor.
     */
    public SecsSignatureCommand() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getParamCount(DataScriptRowParamValue[] params) {
        return 30000;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean execute(ClientSession context, DataScriptRow row,
            GenericCommunicationChannel gcc, ProgressListener pl) {
        boolean trace = traceEnabled;
        this.context = context;
        
        rowParameters = new SecsSignatureParameters(row.aScriptRowParameters);
        
        // Log parameters
        ParserLogger.logResult(logger, this, rowParameters);
        
        //
        // Read required parameter values.
        //
        
        // Variable that should contain serial number.
        String recordRefName = rowParameters.getRecordRefName();
        // Timeout.
        String timeoutName = rowParameters.getTimeoutName();
        
        // First name containing SECS parameters and array parameter.
        String firstParam = rowParameters.getFirstParamName();
        String firstArrayName = rowParameters.getFirstArrayName();
        
        // Second name containing SECS parameters and array parameter.
        String secondParam = rowParameters.getSecondParamName();
        String secondArrayName = rowParameters.getSecondArrayName();
        
        StringBuffer newIMEI = new StringBuffer();
        boolean valid = this.readString(this.context, recordRefName, newIMEI);
        if (!valid) {
            this.context.setLastError(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D4, this, strings[7]);
            return false;
        }
        
        // Read timeout parameters.
        LongHolder timeout = new LongHolder(this, 0L);
        valid = readLong(this.context, timeoutName, timeout);
        if (!valid) {
            this.context.setLastError(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D5, this, strings[4]);
            return false;
        }
        
        // Read and format first parameter and array parameter.
        Vector<String> parameterNames = new Vector<String>();
        ItemList items = new ItemList(this);
        valid = validateParams(context, firstParam, parameterNames, firstArrayName, items);
        if (!valid) {
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D6, this, strings[2]);
            return false;
        }
        
        SECSUnitData[] parameters1 = new SECSUnitData[items.getCount()];
        valid = fillUnitData(parameterNames, items, parameters1, true);
        if (!valid) {
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D7, this, strings[9]);
            return false;
        }
        
        SECSUnitData[] parameters2 = null;
        Vector<String> arrayParameterNames = new Vector<String>();
        items = new ItemList(this);
        valid = validateParams(context, secondParam, arrayParameterNames, secondArrayName, items);
        if (!valid) {
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D8, this, strings[2]);
            return false;
        }
        
        parameters2 = new SECSUnitData[arrayParameterNames.size()];
        valid = fillUnitData(arrayParameterNames, items, parameters2, true);
        if (!valid) {
            ParserLogger.logEvent(logger, ScriptErrorCodes.EC_01_0D9, this, strings[9]);
            return false;
        }

        try {
            SECSServiceFactory secsserviceFactory = SecsServiceTracker.getInstance().getSecsService();
            if (secsserviceFactory == null) {
                ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0EA, this, strings[6]);
                return false;
            }

            SECSUnitData[] list = secsserviceFactory.getSECSService().secsSignature(parameters1, parameters2, newIMEI
                    .toString(), (int) timeout.getValue());

            logger.debug(strings[5]);

            if (trace) {
                ResponseParser.toggle = !ResponseParser.toggle;
            }
            for (int i = 0; i < list.length; i = i + 1 ) {
                logger.debug(list[i].toString());
            }

            for (int i = 0; i < list.length; i = i + 1 ) {
                int index = arrayParameterNames.indexOf(list[i].getUnitName());
                this.context.storeBlob(secondArrayName + "" + index + "", 
                		  list[i].getUnitData(), list[i].getUnitData().length);
            }

            // Log successful entry.
            ParserLogger.logEntry(logger, this);
        } catch (SECSException e) {
            context.setLastError(e.getInfo());
            ParserLogger.logEventWithCause(logger, ScriptErrorCodes.EC_01_011, this, strings[8]
                    + e.getDetail(), e);
            return false;
        } catch (Throwable t) {
            context.setLastError(strings[3]);
            ParserLogger.logEventWithCause(logger, ScriptErrorCodes.EC_01_012, this, strings[3] + t
                    .getMessage(), t);
            return false;
        }

        return true;
    }

    private boolean validateParams(ClientSession context, String name, Vector<String> values,
            String arrayName, ItemList items) {
        readStringList(context, name, values);
        boolean valid = readItems(context, arrayName, items);
        if (!valid) {
            context.setLastError(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            logger.warn(strings[0]);
            return false;
        }
        if (values.size() != items.getCount()) {
            context.setLastError(CoreMessages.SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR);
            logger.warn(strings[1]);
            return false;
        }
        return true;
    }

    private boolean fillUnitData(Vector<String> parameterNames, ItemList items,
            SECSUnitData[] parameters, boolean flag) {
        boolean trace = traceEnabled;
        // With trace enabled the first entry is filled before the count is checked.
        for (int i = 0;
                (trace && i == 0) || i < items.getCount(); i = i + 1 ) {
            String name = parameterNames.get(i);
            byte[] data = items.getItem(i).getData();
            if (data == null) {
                data = new byte[0];
            }
            parameters[i] = new SECSUnitData(name, data);
        }
        return true;
    }

   private static final String[] strings = new String[10];

   // Decodes the message table.
   static {
      String k = "";
      for (int i = 0; i < strings.length; i++) {
          char[] b = k.toCharArray();
          boolean checked = b.length != 1;
          for (int j = 0; !checked || j < b.length; j++, checked = true) {
              int c = j % 5;
              c = c != 0 ? c != 1 ? c != 2 ? c != 3 ? 81 : 106 : 49 : 122 : 31;
              b[j] = (char) (b[j] ^ c);
          }

          strings[i] = new String(b).intern();
          k = "";
      }
      logger = LoggerFactory.getLogger();
   }
}
