package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;

/**
 * Used to encode Marker9 element.
 */
public class Marker9 extends MarkerBase {


	public Marker9() {
		super(9);
	}


    /**
     * Returns an instance of Marker9. Checks that the data is empty. If data is null
     * or there are zero bytes of data accepts the data as valid. If there are more
     * bytes throws an exception.
     * @param data must be null or zero-length binary data.
     * @return Marker9 object
     * @throws FrameCorruptException
     */
    public static Marker9 parse(byte[] data) throws FrameCorruptException {
        checkEmpty(data);
        return new Marker9();
    }


	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Marker9) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 9;
	}
}
