/*
 * Decrypts cached file content: wrap puts a DecryptingInputStream over the given stream, isSecure
 * reports false, and unwrap returns null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma3.common.security.DecryptingInputStream;

import java.io.InputStream;

/**
 * Content coder for performing encoding and decoding of secure data.
 * 
 */
public class SecureContentCoder extends ContentCoder
{

    @Override
    public boolean isSecure()
    {

        return false;
    }

    @Override
    public InputStream wrap( InputStream in )
    {

        // CachedFileEntry.openStream gunzips this stream's output, so it has to yield the
        // compressed bytes.
        return new DecryptingInputStream(in);
    }

	@Override
	public InputStream unwrap(InputStream in) {
		return null;
	}

}
