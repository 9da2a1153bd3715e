/*
 * Hands out either a shared service built lazily over the default native layer, or a new service
 * over a layer the caller supplies. getInstance reads toggle before taking the lock, and if it was
 * set, inverts S1SLFormatException.flipped after each call.
 */
package com.sonyericsson.cs.s1sl.factory;

import com.sonyericsson.cs.s1sl.api.NativeLayer;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLService;
import com.sonyericsson.cs.s1sl.impl.S1SLServiceImpl;

public class S1SLFactory {
	private static final Object      lock     = new Object();
	private static S1SLService 		 instance = null;

	public static boolean toggle = false;

	public static S1SLService getInstance() {
		boolean flag = toggle;
		synchronized (lock) {
			// The check runs inside the lock, so concurrent first calls build only one instance.
			if (instance == null) {
				instance = new S1SLServiceImpl(null);
			}
		}
		S1SLService service = instance;
		if (flag)
			S1SLFormatException.flipped = !S1SLFormatException.flipped;
		return service;
	}

	/**
	 * Not cached, so each call returns a separate service.
	 */
	public static S1SLService create(NativeLayer nLayer) {
		return new S1SLServiceImpl(nLayer);
	}
}
