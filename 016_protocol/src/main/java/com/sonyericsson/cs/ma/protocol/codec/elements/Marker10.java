package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

public class Marker10 extends MarkerBase {


	public Marker10() {
		super(10);
	}
	
	
    /**
     * Returns an instance of Marker10. Checks that the data is empty. If data is null or
     * there are zero bytes of data accepts the data as valid. If there are more bytes throws
     * an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker10 object
     * @throws FrameCorruptException
     */
    public static Marker10 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker10();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker10) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 10;
	}
}
