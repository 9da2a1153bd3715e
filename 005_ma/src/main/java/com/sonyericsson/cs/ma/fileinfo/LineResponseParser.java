package com.sonyericsson.cs.ma.fileinfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a response delivered as text lines: a header line carrying the tag, then for each entry a size line
 * followed by data lines of hex bytes until the declared byte count is reached. Ignorable and trailer lines
 * between them are skipped.
 */
public class LineResponseParser implements DataSource {

	private final static String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };
	private final static Pattern trailerPattern = Pattern.compile(decode(toChars("")));
	private final static Pattern headerPattern = Pattern.compile(decode(toChars("")));
	private final static Pattern sizePattern = Pattern.compile(decode(toChars("")));
	private final static Pattern ignorePattern = Pattern.compile(decode(toChars("")));
	private final static Pattern dataPattern = Pattern.compile(decode(toChars("")));
	private long declaredSize;
	private int byteCount;
	private ArrayList<String> tokens = new ArrayList<String>();
	private byte[] data;
	private int expectedTag;
	private boolean headerSeen = false;
	private BufferedReader reader;
	private boolean complete = false;

	/**
	 * Creates a new parser reading the response lines from the given stream.
	 * 
	 * @param input where to get the response lines from
	 * @param expectedTag the tag the header line must carry
	 */
	public LineResponseParser(InputStream input, int expectedTag) {
		this.expectedTag = expectedTag;
		this.reader = new BufferedReader(new InputStreamReader(input));
	}

	/**
	 * Reads lines until the header line is found.
	 * <p>
	 * <b>Note:</b> ignorable and trailer lines before the header are skipped.
	 * 
	 * @return the expected tag, once the header line carries it.
	 * @throws ResponseException if a line is unexpected, the header is repeated or carries another tag, or the
	 *             stream ends before the header
	 * @throws IOException if some IO error happens
	 */
	@Override
	public int readTag() throws ResponseException, IOException {
		String line = "";
		while((line = reader.readLine()) != null){
			boolean done = parseHeader(line);
			if(done) return expectedTag;
			if(isIgnored(line)) continue;
			boolean trailer = isTrailer(line);
			if(trailer) continue;
			throw new ResponseException(STRINGS[4] + line + STRINGS[5]);
		};
		throw new ResponseException(STRINGS[6]);
	}

	/**
	 * Reads the size information of the next entry.
	 * <p>
	 * readSize must be called before calling readData() again (each subsequent calls to readSize needs a call to
	 * readData).
	 * 
	 * @return the size of the data, or -1 if no more
	 * @throws IOException is some IO error happens
	 * @throws ResponseException if data format is unexpected or the previous data was not completely read
	 */
	@Override
	public long readSize() throws ResponseException, IOException {
		data = null;
		tokens = new ArrayList<String>();
		if(complete) throw new ResponseException(STRINGS[14] + declaredSize + STRINGS[12]);
		String line = "";
		while((line = reader.readLine()) != null){
			boolean done = parseSizeLine(line);
			if(done) return declaredSize;
			if(isIgnored(line)) continue;
			boolean trailer = isTrailer(line);
			if(trailer) continue;
			throw new ResponseException(STRINGS[13] + line + STRINGS[5]);
		};
		return -1;
	}

	/**
	 * Returns the data of the size line, reading the following data lines until the declared byte count is
	 * reached.
	 * 
	 * @return the data received according to the size received (readSize method)
	 * @throws ResponseException exception that will be thrown if the format does not match expectations or the
	 *             stream ends before all data is read
	 * @throws IOException exception thrown if an I/O exception ocurs
	 */
	@Override
	public byte[] readData() throws ResponseException, IOException {
		while(complete){
			String line = reader.readLine();
			if(line != null){
				boolean done = parseDataLine(line);
				if(done) continue;
				throw new ResponseException(STRINGS[7] + declaredSize + STRINGS[8] + line + STRINGS[5]);
			}
			throw new ResponseException(STRINGS[7] + declaredSize + STRINGS[5]);
		};
		return data;
	}


	private boolean isIgnored(String nextLine) {
		return ignorePattern.matcher(nextLine).matches();
	}

	private boolean parseHeader(String nextLine) throws ResponseException {
		Matcher matcher = headerPattern.matcher(nextLine);
		if(matcher.matches()){
			if(headerSeen) throw new ResponseException(STRINGS[9]);
			String tagHex = matcher.group();
			int nextTag = Integer.parseInt(tagHex, 16);
			if(nextTag != expectedTag) throw new ResponseException(STRINGS[11] + tagHex
					+ STRINGS[10] + expectedTag + "");
			headerSeen = true;
			return true;
		}
		return false;
	}

	private boolean parseSizeLine(String nextLine) throws ResponseException {

		Matcher matcher = sizePattern.matcher(nextLine);

		if(matcher.matches()){
			if(!headerSeen) throw new ResponseException(STRINGS[1]);
			declaredSize = Long.parseLong(matcher.group(1), 16);
			byteCount = Integer.parseInt(matcher.group(2), 16);
			String[] hexBytes = matcher.group(3).trim().split(STRINGS[0]);
			this.tokens = new ArrayList<String>();
			if(hexBytes.length < byteCount){
				for (int i = 0;i<hexBytes.length;i++) {
					tokens.add(hexBytes[i]);
				}
				complete = true;
				return true;
			}
			if(hexBytes.length > byteCount){// Check '0' case
				if(byteCount == 0 && hexBytes.length == 1 && hexBytes[0].equals("")){
					this.data = new byte[0];
					return true;
				}
				throw new ResponseException(STRINGS[2] + declaredSize + "");
			}
			data = toBytes(hexBytes);
			return true;
		}

		return false;
	}

	private boolean parseDataLine(String nextLine) throws ResponseException {
		if(!headerSeen) throw new ResponseException(STRINGS[1]);

		Matcher matcher = dataPattern.matcher(nextLine);

		if(matcher.matches()){
			String[] hexBytes = matcher.group(1).trim().split(STRINGS[0]);
			long currentSize = tokens.size() + hexBytes.length;
			for (int i = 0;i<hexBytes.length;i++) {
				tokens.add(hexBytes[i]);
			}
			if(currentSize < byteCount){
				complete = true;
				return true;
			}
			if(currentSize > byteCount){
				throw new ResponseException(STRINGS[2] + declaredSize + STRINGS[3] + currentSize);
			}
			data = toBytes(tokens);
			complete = false;
			return true;
		}

		return false;
	}

	private boolean isTrailer(String nextLine) {
		return trailerPattern.matcher(nextLine).matches();
	}

	/**
	 * Returns a byte representation of all tokens, as a byte array
	 * 
	 * @param hexTokens the hex tokens
	 * @return the byte array of the tokens
	 */
	private byte[] toBytes(String[] hexTokens) {
		byte[] out = new byte[hexTokens.length];
		for(int i = 0;i<hexTokens.length;i++){
			out[i] = (byte) Integer.parseInt(hexTokens[i],16);
		}
		return out;
	}

	/**
	 * Returns a byte representation of all tokens, as a byte array
	 *
	 * @param collection the collection of hex tokens
	 * @return the byte array of the tokens
	 */
	private byte[] toBytes(Collection<String> collection) {
		Iterator<String> iter = collection.iterator();
		byte[] out = new byte[collection.size()];
		int i = 0;
		while(iter.hasNext()){
			out[i++] = (byte) Integer.parseInt(iter.next(),16);
		}
		return out;
	}

	/**
	 * First step of restoring a masked string constant: a single-character constant gets its only character
	 * unmasked.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

	/**
	 * Second step of restoring a masked string constant: every character is unmasked by XOR.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
