package com.sonyericsson.cs.ma3.serviceclient.core.parse;

import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.text.ByteStrings;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.service.exception.ServiceLoginException;
import com.sonyericsson.cs.ma3.protocol.response.BoolResponse;
import com.sonyericsson.cs.ma3.protocol.response.BytesResponse;
import com.sonyericsson.cs.ma3.protocol.response.ClientResponse;
import com.sonyericsson.cs.ma3.protocol.response.ItemsResponse;
import com.sonyericsson.cs.ma3.protocol.response.ListResponse;
import com.sonyericsson.cs.ma3.protocol.response.LongFieldResponse;
import com.sonyericsson.cs.ma3.protocol.response.LongResponse;
import com.sonyericsson.cs.ma3.protocol.response.ParamException;
import com.sonyericsson.cs.ma3.protocol.response.ParamKeys;
import com.sonyericsson.cs.ma3.protocol.response.TextResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.Vector;

public abstract class ResponseParser
{
	protected final String methodName;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	private static Logger logger = LoggerFactory.getLogger();

	public static boolean toggle = false;

	public static boolean flag;

	protected ResponseParser()
	{
		this.methodName = CoreMessages.ERROR_METHOD_DEFAULT;
	}

	protected ResponseParser(String methodName)
	{
		this.methodName = methodName;
	}

	protected abstract boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel, ProgressListener listener)
			throws ErrorCodeException, ServiceLoginException;

	public boolean run(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel, ProgressListener listener)
		throws ErrorCodeException, ServiceLoginException
	{
		session.deleteScript(this.methodName);
		return execute(session, row, channel, listener);
	}

	public abstract String getCommandName();

	public int getParamCount(DataScriptRowParamValue[] values)
	{
		return 0;
	}

	protected boolean readString(ClientSession session, String methodName, StringBuffer stringBuffer)
	{
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { STRINGS[2]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof TextResponse)) {
			stringBuffer.append(((TextResponse)clientResponse).getText());
		} else {
			logger.log(ErrorCodes.EC_A3_02E, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readStringList(ClientSession session, String methodName, Vector<String> vector)
	{
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { ParamKeys.LIST});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof ListResponse)) {
			String[] stringArray = ((ListResponse)clientResponse).getValues();
			for (int i = 0; i < stringArray.length; ++i)
				vector.add(stringArray[i]);
		} else {
			logger.log(ErrorCodes.EC_A3_02F, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readText(ClientSession session, String methodName, StringBuffer stringBuffer)
	{
		int trace = ParserLogger.trace;
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { ParamKeys.DATA,
				STRINGS[2]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof TextResponse)) {
			stringBuffer.append(((TextResponse)clientResponse).getText());
		} else if ((clientResponse instanceof BytesResponse)) {
			stringBuffer.append(ByteStrings.decode(((BytesResponse)clientResponse).getBytes(), Charsets.DEFAULT, false));
		} else {
			logger.log(ErrorCodes.EC_A3_030, STRINGS[1] + methodName + "");
			if (toggle) {
				trace++;
				ParserLogger.trace = trace;
			}
			return false;
		}
		return true;
	}

	protected boolean readLong(ClientSession session, String methodName, LongHolder value)
	{
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { STRINGS[6]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof LongResponse)) {
			value.setValue(((LongResponse)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_031, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readLongField(ClientSession session, String methodName, LongHolder value)
	{
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { STRINGS[0]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof LongFieldResponse)) {
			value.setValue(((LongFieldResponse)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_032, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readBoolean(ClientSession session, String methodName, 	BoolHolder value)
	{
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { STRINGS[7]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof BoolResponse)) {
			value.setEnabled(((BoolResponse)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_033, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean parseList(String list, Vector<String> vector)
	{
		if (list != null && list.length() != 0) {
			String[] values = ParamKeys.split(list);
			if (values != null) {
				for (int i = 0; i < values.length; ++i) {
					vector.add(values[i]);
				}
			}
		}
		return true;
	}

	protected boolean readItems(ClientSession session, String methodName, ItemList toHolder) {
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { STRINGS[3]});
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			return false;
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof ItemsResponse)) {
			ItemsResponse response = (ItemsResponse)clientResponse;
			for (int i = 0; i < response.getCount(); ++i) {
				try {
					if (response.getItem(i).isNull()) {
						toHolder.addItem(new BytesHolder(this, null));
					} else {
						toHolder.addItem(new BytesHolder(this, response.getItem(i).getBytes()));
					}
				} catch (ParamException e) {
					return false;
				}
			}
		} else {
			logger.log(ErrorCodes.EC_A3_034, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected byte[] readBytes(ClientSession session, String methodName)
		throws ParseFailureException
	{
		int trace = ParserLogger.trace;
		ClientResponse clientResponse = session.executeScript(methodName, new String[] { ParamKeys.DATA});
		byte[] data = null;
		if (clientResponse.isError()) {
			session.setState(clientResponse.getState());
			throw new ParseFailureException(STRINGS[4] + methodName);
		}
		session.setState(clientResponse.getState());
		if ((clientResponse instanceof BytesResponse)) {
			data = ((BytesResponse)clientResponse).getBytes();
			if (trace != 0) toggle = !toggle;
		} else {
			logger.log(ErrorCodes.EC_A3_034, STRINGS[1] + methodName + "");
			throw new ParseFailureException(STRINGS[5] + clientResponse.getClass().getName());
		}
		return data;
	}

	public String getClassLabel()
	{
		String fullName = getClass().getName();
		int pkgSep = fullName.lastIndexOf("");
		if (pkgSep != -1) {
			fullName = fullName.substring(0, pkgSep);
			int colIx = fullName.lastIndexOf("");
			if (colIx != -1) {
				fullName = fullName.substring(colIx + 1);
			}
		} else {
			fullName = "";
		}
		return fullName;
	}

	// Texts are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 60; break;
				case 1: key = 32; break;
				case 2: key = 60; break;
				case 3: key = 117; break;
				default: key = 99; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
