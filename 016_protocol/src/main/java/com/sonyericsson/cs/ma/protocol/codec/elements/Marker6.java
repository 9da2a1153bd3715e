package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker6 element.
 */
public class Marker6 extends MarkerBase {


	public Marker6() {
		super(6);
	}


    /**
     * Returns an instance of Marker6. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker6 object.
     * @throws FrameCorruptException
     */
    public static Marker6 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker6();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker6) {
			return true;
		}
		return false;
	}


	@Override
	public int hashCode() {
		return this.getType();
	}
}
