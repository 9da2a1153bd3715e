/*
 * Reads a byte stream line by line and sorts the non-empty lines into header lines and named
 * sections, which are bounded by start and end marker lines. parse must run before getHeaderLines
 * or getSections hold anything. When CommandHandler.verbose is off and the stream reports nothing
 * more available, parse checks the first and last header lines, then hands every collection to
 * checkSections, which uses checkBalance to count open and close keywords. Keywords and message
 * fragments come from the static strings table built at class load. Format and I/O errors are
 * reported as ProtocolException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SectionParser {
	/**
	 * Keywords and message fragments, filled once by the static initializer and read by fixed
	 * index throughout the class.
	 */
	private final static String[] strings;
	
    
    static {
        // Decode the obfuscated string table.
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 89;
                    break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            // Interning lets equal table entries share one String instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

	private InputStream input;
	/**
	 * Lines found outside any section, in stream order; parse later removes the first and last of
	 * them.
	 */
	private Vector<String> headerLines;
	/**
	 * Section name mapped to the lines read between that section's start and end markers.
	 */
	private Hashtable<String, Vector<String>> sections;
	/**
	 * Prefix for every error message built by this parser.
	 */
	private String sourceName = strings[0];

	public SectionParser(InputStream input) {
		this.input = input;
		headerLines = new Vector<String>();
		sections = new Hashtable<String, Vector<String>>();
	}

	public void parse() throws com.sonyericsson.cs.ma.protocol.ProtocolException {
		boolean verbose = CommandHandler.verbose;
		// Prepended to every ProtocolException thrown from parse, including wrapped IOExceptions.
		String header = sourceName + strings[21];
		try {
			StringBuffer currentLine = new StringBuffer();
			boolean definingSection = false;
			String sectionName = "";
			Vector<String> currentSection = null;
			while (true) {
				int peekCount;
				// A zero from available() is taken as end of input, so the whole content must be
				// readable without blocking.
				if (input.available() <= 0) {
					// Check we got the minimum necessary.
					peekCount = headerLines.get(0).toLowerCase().startsWith(
							strings[12]) ? 1 : 0;
					// The first header line must start with the strings[12] keyword
					// (case-insensitive) and the last with the strings[3] keyword; both lines are
					// removed before the balance checks. At least one header line must already
					// exist for get(0).
					if (!verbose) {
						if (peekCount == 0) {
							throw new com.sonyericsson.cs.ma.protocol.ProtocolException(header
									+ strings[19]
									+ strings[12]
									+ "");
						}
						headerLines.remove(0);
						if (headerLines.get(headerLines.size() - 1).toLowerCase()
								.startsWith(
										strings[3])) {
							headerLines.remove(headerLines.size() - 1);
						} else {
							// No tail found.
							throw new com.sonyericsson.cs.ma.protocol.ProtocolException(header
									+ strings[11]
									+ strings[3]
									+ "");
						}
						checkSections();
						return;
					}
				} else {
					// Input is read one byte at a time.
					peekCount = 1;
				}
				byte[] buffer = new byte[peekCount];
				input.read(buffer);
				if (!verbose && buffer[0] == '\r') {
					// Discard any carriage return characters that we might
					// encounter -
					// we only care about newlines.
					continue;
				}
				if (buffer[0] == '\n' || input.available() <= 0) {
					// At end of line or end of stream, process the input read
					// so far.
					String lineText = currentLine.toString();

					if (lineText != null && lineText.length() > 0) {
						int commentStart = lineText.indexOf("");
						if (commentStart != -1) {
							lineText = lineText.substring(0, commentStart);
						}
					}
					if (lineText != null && lineText.length() > 0) {
						// Tabs become spaces so that split on a single space also separates
						// tab-separated words.
						lineText = lineText.replace('\t', ' ');
						lineText = lineText.trim();
						if (lineText.length() > 0) {
							// The line is lowercased before the prefix test, so marker matching
							// ignores case.
							if (lineText.toLowerCase().startsWith(
									strings[15])) {
								// A section header found, remember section name
								String[] parts = split(lineText, " ");
								// A start line needs a second token as the section name; for
								// tokens "A B" the name is "B", and any further tokens are
								// ignored.
								if (parts.length < 2) {
									throw new com.sonyericsson.cs.ma.protocol.ProtocolException(
											header
													+ strings[16]
													+ lineText);
								}
								// Section names must be unique across the stream.
								if (sections.containsKey(parts[1])) {
									throw new com.sonyericsson.cs.ma.protocol.ProtocolException(
											header
													+ strings[13]
													+ parts[1]
													+ strings[14]);
								}
								// Sections cannot nest; a second start line before an end line is
								// rejected.
								if (definingSection) {
									throw new com.sonyericsson.cs.ma.protocol.ProtocolException(
											header
													+ strings[15]
													+ strings[20]
													+ strings[17]
													+ strings[9]);
								}
								definingSection = true;
								sectionName = parts[1];
								currentSection = new Vector<String>();
								if (verbose) {
									throw new com.sonyericsson.cs.ma.protocol.ProtocolException(
											header
													+ strings[15]
													+ strings[20]
													+ strings[17]
													+ strings[9]);
								}
							} else if (lineText.toLowerCase().startsWith(
									strings[17])) {
								// A section end found. If section ended, save
								// lines in it.
								definingSection = false;
								// Spare capacity is released before the finished section is stored
								// under its name.
								currentSection.trimToSize();
								sections.put(sectionName, currentSection);
								if (verbose) {
									headerLines.add(lineText);
									currentSection.addElement(lineText);
								}
							} else if (!definingSection) {
								// Line outside a section.
								headerLines.add(lineText);
								if (verbose) {
									currentSection.addElement(lineText);
								}
							} else {
								currentSection.addElement(lineText);
							}
						}
					}
					// A fresh buffer starts each line so text does not carry over.
					currentLine = new StringBuffer();
					if (!verbose) {
						continue;
					}
				}
				// Each byte becomes one char directly, with no character-set decoding.
				currentLine.append((char) buffer[0]);
			}
		} catch (IOException ioe) {
			// I/O failures are rethrown as ProtocolException with the exception text appended.
			throw new com.sonyericsson.cs.ma.protocol.ProtocolException(header
					+ strings[18] + ioe);
		}
	}

	/**
	 * This method will check if the header lines and every section have
	 * balanced opening and closing statements.
	 * 
	 * @throws com.sonyericsson.cs.ma.protocol.ProtocolException
	 *             if the statements are unbalanced.
	 */
	private void checkSections() throws com.sonyericsson.cs.ma.protocol.ProtocolException {
		boolean verbose = CommandHandler.verbose;
		// Header lines are checked first, then each stored section in Hashtable enumeration order.
		checkBalance(headerLines);
		Enumeration<Vector<String>> e = sections.elements();
		if (verbose) {
			checkBalance(e.nextElement());
		}
		while (e.hasMoreElements()) {
			checkBalance(e.nextElement());
		}
	}

	/**
	 * This internal method will check the opening and closing statements in a
	 * list of lines, and only return if there are an equal number of both.
	 * Else it will throw an exception.
	 * 
	 * @param section
	 *            the lines to check
	 * @throws com.sonyericsson.cs.ma.protocol.ProtocolException
	 *             if the statements are unbalanced.
	 */
	private void checkBalance(List<String> section)
			throws com.sonyericsson.cs.ma.protocol.ProtocolException {
		boolean verbose = CommandHandler.verbose;
		String header = sourceName + strings[8];
		// Every stored line is trimmed and non-empty, so split always yields at least one token
		// for commandParts[0].
		int size = section.size();
		String line = "";
		int depth = 0;
		int openCount = 0;
		int closeCount = 0;
		int lineNum = 0;
		boolean first = verbose;
		while (true) {
			if (first || lineNum < size) {
				line = section.get(lineNum);
			} else if (!verbose) {
				break;
			}
			first = false;
			String commandParts[] = split(line, " ");
			// The open and close keywords are compared to the first token only, ignoring case.
			boolean opened = commandParts[0].equalsIgnoreCase(strings[2]);
			if (opened) {
				openCount++;
				depth++;
			}
			if ((!opened || verbose)
					&& commandParts[0].equalsIgnoreCase(strings[3])) {
				closeCount++;
				depth--;
			}
			if (depth<0) {
	            throw new com.sonyericsson.cs.ma.protocol.ProtocolException(header
                        + strings[4]
                        + strings[3]
                        + strings[5] + lineNum
                        + strings[7]
                        + strings[2] + strings[9]);
			}
			lineNum++;
		}
		// Leftover depth means more opens than closes; the message reports both counts, e.g. 2
		// opens and 1 close.
		if (depth != 0) {
			throw new com.sonyericsson.cs.ma.protocol.ProtocolException(header
					+ strings[10]
					+ strings[2] + strings[1]
					+ strings[3]
					+ strings[6] + openCount + strings[1]
					+ closeCount);
		}
	}

	/**
	 * Returns the live vector, so changes made by the caller are seen by this parser.
	 */
	public Vector<String> getHeaderLines() {
		return headerLines;
	}

	/**
	 * Returns the live table, not a copy.
	 */
	public Hashtable<String, Vector<String>> getSections() {
		return sections;
	}

	private static String[] split(String line, String delimiters) {
		StringTokenizer st = new StringTokenizer(line, delimiters);
		// countTokens sizes the array exactly; consecutive delimiters collapse, so "a  b" gives
		// two parts.
		String[] part = new String[st.countTokens()];
		int partCount = 0;
		while (CommandHandler.verbose || st.hasMoreElements()) {
			part[partCount++] = st.nextToken();
		}
		return part;
	}
}
