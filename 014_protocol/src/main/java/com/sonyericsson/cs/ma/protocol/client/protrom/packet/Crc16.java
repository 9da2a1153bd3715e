/*
 * Computes a bitwise CRC-16 with polynomial 0x1021, most significant bit first, starting from 0;
 * state builds up across update calls.
 */
package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

public class Crc16 {

	private short crc = 0;

	public void update(byte[] theBytes) {

		for (int i = 0; i < theBytes.length; i++) {
			updateByte(theBytes[i]);
		}
	}

	protected void updateByte(byte theByte) {

		// The byte is sign-extended before the shift, but the short cast keeps only the low 16
		// bits, so 0xAA folds in as 0xAA00.
		this.crc = (short) (this.crc ^ theByte << 8);

		for (int i = 8; i > 0; i--) {

			if ((this.crc & 0x8000) != 0) {
				this.crc = (short) (this.crc << 1 ^ 0x1021);
			} else {
				this.crc = (short) (this.crc << 1);
			}
		}
	}

	public short getCrc() {

		return this.crc;
	}
}
