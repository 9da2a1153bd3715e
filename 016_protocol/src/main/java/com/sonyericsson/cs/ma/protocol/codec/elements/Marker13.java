package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker13 element.
 */
public class Marker13 extends MarkerBase {

	
	public Marker13() {
		super(13);
	}
	
    
    /**
     * Returns an instance of Marker13. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker13 object
     * @throws FrameCorruptException
     */
    public static Marker13 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker13();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker13) {
			return true;
		}
		return false;
	}


	@Override
	public int hashCode() {
		return 13;
	}
}
