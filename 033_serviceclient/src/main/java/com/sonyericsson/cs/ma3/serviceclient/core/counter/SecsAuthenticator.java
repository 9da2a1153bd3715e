package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ServiceHost;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.a2.ProtromProtocol;
import com.sonyericsson.cs.ma.protocol.auth.AuthenticationProtocol;
import com.sonyericsson.cs.ma.protocol.auth.SakeProtocol;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.scripting.parameters.ParameterSet;
import com.sonyericsson.cs.ma3.secs.SECSException;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.secs.SECSSession;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.RowHandlerBase;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.channel.ProtocolTransport;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SecsAuthenticator extends RowHandlerBase {
}
