/*
 * Abstract base for script commands that run against a ClientSession and read typed results back
 * from it. Callers go through run, which records methodName on the session before handing off to
 * the subclass's execute. Each read helper calls executeScript with an expected type name and
 * applies the returned statuses to the session whether or not the call failed. It then copies the
 * value into a caller-supplied holder or buffer when the result has the expected subtype;
 * otherwise it logs an error code and returns false. The static toggle and ParserLogger.trace are
 * shared state that readText, readBytes and StateHolder change.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

import com.sonyericsson.cs.generic.text.Charsets;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.text.ByteStrings;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.service.exception.ServiceLoginException;
import com.sonyericsson.cs.ma3.expression.BooleanResult;
import com.sonyericsson.cs.ma3.expression.ByteArrayResult;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.expression.ValuesResult;
import com.sonyericsson.cs.ma3.expression.StringArrayResult;
import com.sonyericsson.cs.ma3.expression.TimeResult;
import com.sonyericsson.cs.ma3.expression.LongResult;
import com.sonyericsson.cs.ma3.expression.EvalException;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.expression.StringResult;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.Vector;

public abstract class ResponseParser
{
	/**
	 * Name passed to setLastError before each execute; it is CoreMessages.ERROR_METHOD_DEFAULT
	 * when the no-argument constructor is used.
	 */
	protected final String methodName;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	private static Logger logger = LoggerFactory.getLogger();

	/**
	 * Shared switch: readBytes inverts it when trace is nonzero, StateHolder inverts it when
	 * initFlag is nonzero, and readText raises trace while it is true.
	 */
	public static boolean toggle = false;

	public static boolean flag;

	/** Branch flag flipped by the configuration scans; false selects the normal path. */
	public static boolean modeFlag;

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
		// Set before execute runs, so the session already holds this name even when execute
		// throws.
		session.setLastError(this.methodName);
		return execute(session, row, channel, listener);
	}

	public abstract String getCommandName();

	/** @return the name the method is registered under in its catalog table */
	public String getName()
	{
		return getCommandName();
	}


	/**
	 * Returns 0 whatever the input, including null.
	 */
	public int getParamCount(DataScriptRowParamValue[] values)
	{
		return 0;
	}

	protected boolean readString(ClientSession session, String methodName, StringBuffer stringBuffer)
	{
		Result clientResponse = session.executeScript(methodName, new String[] { STRINGS[2]});
		// On failure the statuses are still applied so the session reflects the outcome, and false
		// is returned without touching the buffer.
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof StringResult)) {
			// Appends rather than replaces, so any earlier buffer content stays in front.
			stringBuffer.append(((StringResult)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_02E, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readStringList(ClientSession session, String methodName, Vector<String> vector)
	{
		Result clientResponse = session.executeScript(methodName, new String[] { ParameterResolver.arrayStringTypeName});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof StringArrayResult)) {
			String[] stringArray = ((StringArrayResult)clientResponse).getValue();
			// Elements are appended in order after any entries the vector already holds.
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
		// Two result types are requested, and both a string result and a byte-array result are
		// accepted below.
		Result clientResponse = session.executeScript(methodName, new String[] { ParameterResolver.arrayByteTypeName,
				STRINGS[2]});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof StringResult)) {
			stringBuffer.append(((StringResult)clientResponse).getValue());
		} else if ((clientResponse instanceof ByteArrayResult)) {
			// Byte results are turned into text with the default charset from Charsets.
			stringBuffer.append(ByteStrings.decode(((ByteArrayResult)clientResponse).getValue(), Charsets.DEFAULT, false));
		} else {
			logger.log(ErrorCodes.EC_A3_030, STRINGS[1] + methodName + "");
			// When toggle is true, a wrong-type result raises the shared trace counter by one, and
			// from then on logResult logs its fixed text.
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
		Result clientResponse = session.executeScript(methodName, new String[] { STRINGS[6]});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof LongResult)) {
			// The holder is written only on success; on every false return it keeps its previous
			// value.
			value.setValue(((LongResult)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_031, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readLongField(ClientSession session, String methodName, LongHolder value)
	{
		Result clientResponse = session.executeScript(methodName, new String[] { STRINGS[0]});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		// Accepts a TimeResult and stores its value as a long, whereas readLong expects a
		// LongResult.
		if ((clientResponse instanceof TimeResult)) {
			value.setValue(((TimeResult)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_032, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean readBoolean(ClientSession session, String methodName, 	BoolHolder value)
	{
		Result clientResponse = session.executeScript(methodName, new String[] { STRINGS[7]});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof BooleanResult)) {
			// Written only when the result is a BooleanResult; otherwise the holder keeps its
			// prior state.
			value.setEnabled(((BooleanResult)clientResponse).getValue());
		} else {
			logger.log(ErrorCodes.EC_A3_033, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	protected boolean parseList(String list, Vector<String> vector)
	{
		// Null or empty input adds nothing, and the method returns true in every case, including
		// when splitArguments yields null.
		if (list != null && list.length() != 0) {
			String[] values = ParameterResolver.splitArguments(list);
			if (values != null) {
				for (int i = 0; i < values.length; ++i) {
					vector.add(values[i]);
				}
			}
		}
		return true;
	}

	protected boolean readItems(ClientSession session, String methodName, ItemList toHolder) {
		Result clientResponse = session.executeScript(methodName, new String[] { STRINGS[3]});
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			return false;
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof ValuesResult)) {
			ValuesResult response = (ValuesResult)clientResponse;
			// Each value becomes one BytesHolder in order, and a null value still gets a holder
			// with null data, so list indices match result indices.
			for (int i = 0; i < response.getValue().length; ++i) {
				try {
					if (response.getValue()[i] == null) {
						toHolder.addItem(new BytesHolder(this, null));
					} else {
						toHolder.addItem(new BytesHolder(this, response.getValue()[i].asBytes()));
					}
				} catch (EvalException e) {
					// Stops at the first value that cannot be converted to bytes; the holders
					// already added stay in the list.
					return false;
				}
			}
		} else {
			// This wrong-type case logs EC_A3_034, the same code that readBytes logs.
			logger.log(ErrorCodes.EC_A3_034, STRINGS[1] + methodName + "");
			return false;
		}
		return true;
	}

	/**
	 * Returns the bytes directly and reports both a script failure and a wrong result type by
	 * throwing ParseFailureException instead of returning false. In both cases the statuses are
	 * applied first.
	 */
	protected byte[] readBytes(ClientSession session, String methodName)
		throws ParseFailureException
	{
		int trace = ParserLogger.trace;
		Result clientResponse = session.executeScript(methodName, new String[] { ParameterResolver.arrayByteTypeName});
		byte[] data = null;
		if (clientResponse.hasFailure()) {
			session.applyParameters(clientResponse.getStatuses());
			throw new ParseFailureException(STRINGS[4] + methodName);
		}
		session.applyParameters(clientResponse.getStatuses());
		if ((clientResponse instanceof ByteArrayResult)) {
			data = ((ByteArrayResult)clientResponse).getValue();
			// A successful read inverts toggle when trace is nonzero, which in turn decides
			// whether readText raises trace.
			if (trace != 0) toggle = !toggle;
		} else {
			logger.log(ErrorCodes.EC_A3_034, STRINGS[1] + methodName + "");
			// The exception message ends with the runtime class name of the unexpected result.
			throw new ParseFailureException(STRINGS[5] + clientResponse.getClass().getName());
		}
		return data;
	}

	public String getClassLabel()
	{
		// Cuts the runtime class name at the last separator found, then keeps only what follows
		// the previous separator in that prefix; when no separator is found the label is empty.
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
