package com.sonyericsson.cs.generic.bundle;

import com.sonyericsson.cs.generic.nls.MessageLoader;

/**
 * The {@link MessageLoader} under the name some callers use.
 */
public class BundleFieldLoader extends MessageLoader {
}
