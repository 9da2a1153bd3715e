/*
 * Base type for fixed-size command frames. Subclasses supply serialize; writeTo and send push
 * those bytes onto a communication channel; equals and hashCode work on the serialized bytes. The
 * static invertFlag is read and toggled by subclasses and outside callers, so its value depends on
 * the order in which requests are built and serialized.
 */
package com.sonyericsson.cs.ma.protocol.transfer.request;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

public abstract class Request {
	public static boolean invertFlag = false;

	private void write(GenericCommunicationChannel communicationChannel) throws IOException {
		communicationChannel.writeBytes(serialize());
	}

	public abstract byte[] serialize();

	public static void writeTo(GenericCommunicationChannel communicationChannel, Request request) throws IOException {
		request.write(communicationChannel);
	}

	/**
	 * Behaves the same as writeTo and adds nothing.
	 */
	public static void send(GenericCommunicationChannel communicationChannel, Request request) throws IOException {
		writeTo(communicationChannel, request);
	}

	/**
	 * Decodes an obfuscated literal by XOR-ing each character with a rotating five-value key.
	 */
	static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position modulo 5: index 7 uses key2, and index 10 uses key0
			// again.
			switch (i % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Request) {
			// The comparison covers the whole serialized array, including the zero padding, so
			// only identical full buffers are equal.
			return Arrays.equals(((Request) object).serialize(), serialize());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return ByteUtils.hashBytes(serialize(), true);
	}

}
