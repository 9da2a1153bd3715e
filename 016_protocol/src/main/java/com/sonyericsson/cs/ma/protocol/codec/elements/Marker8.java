package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker8 element.
 */
public class Marker8 extends MarkerBase {


	public Marker8() {
		super(8);

	}


    /**
     * Returns an instance of Marker8. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker8 object.
     * @throws FrameCorruptException
     */
    public static Marker8 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker8();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker8) {
			return true;
		}
		return false;
	}


	@Override
	public int hashCode() {
		return 8;
	}
}
