package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

public class Marker11 extends MarkerBase {


	public Marker11() {
		super(11);
	}
	
	
    /**
     * Returns an instance of Marker11. Checks that the data is empty. If data is null or
     * there are zero bytes of data accepts the data as valid. If there are more bytes throws
     * an exception
     * @param data must be null or zero-length binary data.
     * @return Marker11 object.
     * @throws FrameCorruptException
     */
    public static Marker11 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker11();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker11) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 11;
	}
}
