package com.sonyericsson.cs.ma.identification.device;

import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.text.StringConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.device.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.device.DeviceProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Reads identification parameters from the device,
 * using the given protocol.
 */
public class IdentifierReader extends BaseIdentifier
	{
	// Protected members

	/**
	 * The protocol used for communication with the device.
	 */
	protected DeviceProtocol protocol;

	/**
	 * The device ID.
	 */
	protected String _deviceId;

	/**
	 * The product ID.
	 */
	protected String _productId;

	/**
	 * The manufacture name.
	 */
	protected String _vendor;

	/**
	 * The product name.
	 */
	protected String _product;

	/**
	 * First feature flag.
	 */
	protected String _featureOne;

	/**
	 * Second feature flag.
	 */
	protected String _featureTwo;

	/**
	 * Third feature flag.
	 */
	protected String _featureThree;

	// Private members

	/**
	 * The status, corresponding to compatibility check
	 */
	private String _status;

	/**
	 * The first statistic number.
	 */
	private String _statsFirst;

	/**
	 * The second statistic number.
	 */
	private String _statsSecond;

	/**
	 * The hardware revision.
	 */
	private String _hwRevision;

	/**
	 * The hardware build.
	 */
	private String _hwBuild;

	/**
	 * The software version.
	 */
	private String _swVersion;

	/**
	 * The software build.
	 */
	private String _swBuild;

	/**
	 * The device SIM operator.
	 */
	private String _simOperator;

	/**
	 * The device SIM number.
	 */
	private String _simNumber;

	/**
	 * The IMEI code.
	 */
	private String _imeiCode;

	/**
	 * The variant.
	 */
	private String _variant;

	/**
	 * The brand.
	 */
	private String _brand;

	/**
	 * The model name
	 */
	private String _modelName;

	/**
	 * The regional code.
	 */
	private String _regionCode;

	/**
	 * The platform (chipset)
	 */
	private String _chipset;

	/**
	 * The OEM (original equipment manufacturer) ID.
	 */
	private String _oemId;

	/**
	 * The internal logger.
	 */
	private static Logger Log;

	/**
	 * The internal charset.
	 */
	private static final Charset Charset;

	/**
	 * An empty string.
	 */
	protected static final String EMPTY = "";

	/**
	 * The variant label codes.
	 */
	private static HashMap<String, String> labelMap;

	/**
	 * Toggled by the identifier reading.
	 */
	public static boolean flipped;

	/**
	 * The decoded string table.
	 */
	private static final String[] strings;

	static
		{
		strings = new String[]
			{
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
			};
		Log = LoggerFactory.getLogger();
		Charset = Encodings.DEFAULT_CHARSET;

		labelMap = new HashMap<String, String>();
		labelMap.put(xorDecode(toXorChars("")), xorDecode(toXorChars("")));
		labelMap.put(xorDecode(toXorChars("")), strings[1]);
		labelMap.put(xorDecode(toXorChars("")), strings[0]);
		labelMap.put(xorDecode(toXorChars("")), strings[0]);
		}

	/**
	 * Create an identifier reader.
	 *
	 * @param requestResponse
	 *            The request-response channel used.
	 * @param protocol
	 *            The protocol used.
	 */
	public IdentifierReader(final GenericCommunicationChannel requestResponse, final DeviceProtocol protocol)
		{
		super(requestResponse);
		this.protocol = protocol;
		}

	/**
	 * Get the adapter name (see {@link BaseIdentifier#getName()}).
	 *
	 * @return The adapter name.
	 * @see com.sonyericsson.cs.ma.identification.Identifier#getName()
	 */
	public String getName()
		{
		return strings[63];
		}

	@Override
	protected void readIdentifiers(final ChannelOpener opener) throws Exception
		{
		final int marker = GlobalState.counter;
		Log.debug(strings[45]);

		// Get the device ID.
		_deviceId = this.protocol.readDeviceId(channel);
		Log.debug(strings[52] + this._deviceId);
		this._imeiCode = valueOrDefault(this._deviceId);
		Log.debug(strings[53] + this._imeiCode);

		setProtocolVersion();

		Log.debug(strings[42]);
		this._productId = requestString(2210);
		this._productId = shortenName(this._productId);
		Log.debug(strings[48] + this._productId);

		final String[] vendorAndProduct = readModelPair();
		this._vendor = vendorAndProduct[0];
		this._product = vendorAndProduct[1];
		Log.debug(strings[43] + this._vendor);
		Log.debug(strings[49] + this._product);

		readStats();

		final String[] hwRevisionAndBuild = readPair(2204);
		this._hwRevision = hwRevisionAndBuild[0];
		this._hwBuild = hwRevisionAndBuild[1];
		Log.debug(strings[32] + this._hwRevision);
		Log.debug(strings[47] + this._hwBuild);

		final String[] swVersionAndBuild = readPair(2206);
		this._swVersion = swVersionAndBuild[0];
		this._swBuild = swVersionAndBuild[1];
		Log.debug(strings[41] + this._swVersion);
		Log.debug(strings[50] + this._swBuild);

		final String[] simData = readSimPair();
		this._simOperator = simData[0];
		this._simNumber = simData[1];
		Log.debug(strings[54] + this._simOperator);
		Log.debug(strings[46] + this._simNumber);

		this._variant = readVariant();
		Log.debug(strings[38] + this._variant);
		this._brand = this.protocol.readBrand(channel);
		Log.debug(strings[40] + this._brand);
		this._modelName = this.protocol.readModelName(channel);
		Log.debug(strings[34] + this._modelName);
		this._regionCode = this.protocol.readRegionCode(channel);
		Log.debug(strings[31] + this._regionCode);
		this._chipset = this.protocol.readChipset(channel);
		Log.debug(strings[36] + this._chipset);
		this._oemId = readOemId();
		Log.debug(strings[35] + this._oemId);

		readFeatureOne();
		Log.debug(strings[37] + this._featureOne);

		readFeatureTwo();
		Log.debug(strings[51] + this._featureTwo);

		readFeatureThree();
		Log.debug(strings[30] + this._featureThree);

		computeStatus();
		Log.debug(strings[39] + this._status);

		Log.debug(strings[44]);
		this.protocol.endIdentification(channel);
		Log.debug(strings[33]);

		if (marker != 0)
			flipped = !flipped;
		}

	@Override
	protected void setIdentifiers()
		{
		final int marker = GlobalState.counter;

		setIdentifier(strings[14], this._imeiCode);
		setIdentifier(strings[5], this._deviceId);
		setIdentifier(strings[18], this._productId);
		setIdentifier(strings[20], this._simOperator);
		setIdentifier(strings[8], this._simNumber);
		setIdentifier(strings[22], this._oemId);
		setIdentifier(strings[7], this._featureOne);
		setIdentifier(strings[27], this._status);
		setIdentifier(strings[24], this._featureTwo);
		setIdentifier(strings[26], this._featureThree);
		setIdentifier(strings[17], this._swVersion);
		setIdentifier(strings[12], this._swBuild);
		setIdentifier(strings[21], this._variant);
		setIdentifier(strings[11], this._brand);
		setIdentifier(strings[23], this._regionCode);
		setIdentifier(strings[15], this._modelName);
		setIdentifier(strings[13], this._vendor);
		setIdentifier(strings[10], this._product);
		setIdentifier(strings[9], this._vendor);
		setIdentifier(strings[19], this._product);

		setLegacyIdentifiers();

		setIdentifier(strings[6], this._chipset);
		setIdentifier(strings[16], this._hwRevision);
		setIdentifier(strings[25], this._hwBuild);

        if (flipped)
            {
            GlobalState.counter = marker + 1;
            }
		}

	/**
	 * Get the statistics set.
	 *
	 * @return The statistics set.
	 */
	@Override
	protected DeviceInfo getStatistics()
		{
        return buildStatistics();
		}

	/**
	 * Build the statistics set. This method can be overriden
	 * by subclasses to get specialized statistics.
	 *
	 * @return The statistics set.
	 */
	protected DeviceInfo buildStatistics()
		{
		return new DeviceInfo(this._deviceId,
					 this._productId,
					 this._statsFirst,
					 this._statsSecond,
					 this._vendor,
					 this._product);
		}

	/**
	 * Get the vendor-product pair. This method can be overriden
	 * by subclasses to get the pair in a different way, if needed.
	 *
	 * @return The vendor-product pair.
	 *
	 * @throws IOException
	 */
	protected String[] readModelPair() throws IOException
		{
		return readPair(2205);
		}

	/**
	 * Read the device statistics.
	 *
	 * @throws IOException
	 */
	protected void readStats() throws IOException
		{
		// Sub-class resource (statistics)
		final String[] firstAndSecond = readStatsPair();
		this._statsFirst = firstAndSecond[0];
		this._statsSecond = firstAndSecond[1];
		Log.debug(strings[59] + this._statsFirst);
		Log.debug(strings[60] + this._statsSecond);
		}

	/**
	 * Get the stats pair. Subclasses can override this to read the
	 * statistics in a different way.
	 *
	 * @return The statistics pair, in an array element for first and second element.
	 * @throws IOException
	 *             If request could not be completed.
	 */
	protected String[] readStatsPair() throws IOException
		{
		return readPair(2202);
		}

	/**
	 * Set the legacy statistics identifiers.
	 */
	protected void setLegacyIdentifiers()
		{
		setIdentifier(strings[58], this._statsSecond);
		setIdentifier(strings[56], this._statsFirst);
		setIdentifier(strings[55], this._statsFirst);
		setIdentifier(strings[57], this._statsSecond);
		}

	/**
	 * Set the version of the protocol used.
	 *
	 * @throws IOException
	 *             If anything went wrong.
	 */
	protected void setProtocolVersion() throws IOException
		{
		this.protocol.setVersion(channel, 2);
		}

	/**
	 * Read the first feature flag.
	 *
	 * @throws IOException
	 */
	protected void readFeatureOne() throws IOException
		{
		this._featureOne = Boolean.valueOf(this.protocol.readFirstFeatureFlag(channel)).toString();
		}

	/**
	 * Read the third feature flag.
	 *
	 * @throws IOException
	 */
	protected void readFeatureThree() throws IOException
		{
		this._featureThree = Boolean.valueOf(this.protocol.readThirdFeatureFlag(channel)).toString();
		}

	/**
	 * Read the second feature flag.
	 *
	 * @throws IOException
	 */
	protected void readFeatureTwo() throws IOException
		{
		this._featureTwo = Boolean.valueOf(this.protocol.readSecondFeatureFlag(channel)).toString();
		}

	/**
	 * Read a pair from the specified command.
	 *
	 * @param command
	 *            The command to use.
	 * @return The two parts of the reply.
	 * @throws IOException
	 *             If anything went wrong.
	 */
	protected String[] readPair(final int command) throws IOException
		{
		final String source = requestString(command);
		final int delimiter = source.indexOf("");

		if (delimiter == -1)
			return new String[]
			{ source, "" };

		final String first = source.substring(0, delimiter);
		final String second = source.substring(delimiter + 1, source.length());
		return new String[]
		{ first, second };
		}

	/**
	 * Request string using specified command code.
	 *
	 * @param command The command code.
	 * @return If successful, returns a string (converted from binary message buffer
	 *         - a sequence of bytes - to string using internal encoding).
	 *         Otherwise an empty string is returned.
	 */
	protected String requestString(final int command)
		{
		try
			{
			Log.debug(strings[61] + command);
			return StringConverter.fromBytes(this.protocol.request(channel,
										command).getData(),
										Charset,
										true);
			}
		catch (final IOException e)
			{
			Log.error(ErrorCode.EC_D3_001, strings[62], e);
			}

		return "";
		}

	/**
	 * Calculate status from the internal feature flags.
	 *
	 */
	private void computeStatus()
		{
		if ((this._featureThree.equals(strings[4]) &&
			this._featureOne.equals(strings[4]) &&
			this._featureTwo.equals(strings[3])))
			{
			this._status = strings[4];
			if (GlobalState.counter == 0)
				return;
			}
		this._status = strings[3];
		}

	/**
	 * Get the variant name.
	 *
	 * @return The variant name, or the mapped label if the variant could not be read.
	 * @throws IOException If the fallback request fails.
	 */
	private String readVariant() throws IOException
		{
		try
			{
			final String reply = this.protocol.readVariantLabel(channel);
			final int index = reply.indexOf(strings[2]);
			if (index == -1)
				return strings[1];

			return strings[0];
			}
		catch (final IOException e)
			{
			// Fall back to the label map
			final String name = this.protocol.readVariantName(channel);
			return labelMap.get(name);
			}
		}

	/**
	 * Read the SIM pair from the device.
	 *
	 * @return A 2-element array, containing the SIM operator and number.
	 *
	 * @throws IOException
	 *             If couldn't get the SIM data.
	 */
	private String[] readSimPair() throws IOException
		{
		final String simString = this.protocol.readSimData(channel);
		final int delimiter = simString.indexOf("");

		if (delimiter == -1)
			return new String[]
			{ simString, "" };

		final String operator = simString.substring(0, delimiter);
		final String number = simString.substring(delimiter + 1, simString.length());
		return new String[]
		{ operator, number };
		}

	/**
	 * Read OEM ID.
	 *
	 * @return If successful, the OEM ID, otherwise a default value.
	 */
	private String readOemId()
		{
		try
			{
			return parseIdentity(this.protocol.request(channel, 2021).getData());
			}
		catch (final IOException e)
			{
			Log.error(ErrorCode.EC_D3_000, strings[29], e);
			}

		return strings[28];
		}

	/* Obfuscated string functions */
	private static char[] toXorChars (java.lang.String input)
		{
		final char[] chars = input.toCharArray();
		// Single-character strings carry an extra mask on their only character
		if (chars.length == 1) {chars[0] ^= 37;}
		return chars;
		}
	private static java.lang.String xorDecode(char[] chars)
		{
		for (int c = 0; c < chars.length; c++)
			{
			chars[c] ^= (c % 5) == 0 ? 7 : (c % 5) == 1 ? 118 : (c % 5) == 2 ? 80 : (c % 5) == 3 ? 120 : 37;
			}
		return new String(chars).intern();
		}

	}
