package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker3 element.
 */
public class Marker3 extends MarkerBase {


	public Marker3() {
		super(3);
	}


    /**
     * Returns an instance of Marker3. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker3 object.
     * @throws FrameCorruptException
     */
    public static Marker3 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker3();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker3) {
			return true;
		}
		return false;
	}


	@Override
	public int hashCode() {
		return this.getType();
	}
}
