package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker2 element.
 */
public class Marker2 extends MarkerBase {


	public Marker2() {
		super(2);
	}


    /**
     * Returns an instance of Marker2. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker2 object.
     * @throws FrameCorruptException
     */
    public static Marker2 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker2();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker2) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 2;
	}
}
