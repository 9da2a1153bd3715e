package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma.util.trimarea.TrimAreaEncoder;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.activity.ScriptRowParams;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.script.units.UnitsSize;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.SessionFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseTrimAreaReader;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.request.StoreTrimAreaBackupRequest2;

import java.util.List;

public class TrimAreaReader extends BaseTrimAreaReader {

    private static Logger logger;
}
