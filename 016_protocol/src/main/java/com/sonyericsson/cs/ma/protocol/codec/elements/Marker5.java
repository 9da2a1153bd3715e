package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker5 element.
 */
public class Marker5 extends MarkerBase {
	

	public Marker5() {
		super(5);
	}
    
    /**
     * Returns an instance of Marker5. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker5 object.
     * @throws FrameCorruptException
     */
    public static Marker5 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker5();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker5) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.getType();
	}
}
