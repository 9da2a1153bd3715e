package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker4 element.
 */
public class Marker4 extends MarkerBase {

	
	public Marker4() {
		super(4);
	}

    /**
     * Returns an instance of Marker4. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker4 object.
     * @throws FrameCorruptException
     */
    public static Marker4 parse(byte[] data) throws FrameCorruptException {
    	checkEmpty(data);
    	return new Marker4();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker4) {
			return true;
		}
		return false;
	}


	@Override
	public int hashCode() {
		return this.getType();
	}
    
    
}
