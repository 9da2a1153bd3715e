package com.sonyericsson.cs.ma.tess.service;

import com.sonyericsson.cs.ma.common.exception.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This exception is thrown in the response if an exception is thrown in the method that is
 * responding to the service call. The target exception thrown from the response method is
 * the root cause.
 */
public class ServiceInvocationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/** Message prefix, stored obfuscated and decoded once at class load. */
	private static final String strings;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		strings = new String(chars).intern();
	}

	private final InvocationTargetException targetException;
	private final Method method;

    /**
     * Create an {@link ServiceInvocationException} that wraps another exception.
     *
     * @param method The {@link Method} that the {@link InvocationTargetException} was thrown from.
     * @param targetException The {@link InvocationTargetException} containing the underlying exception.
     */
	public ServiceInvocationException(Method method, InvocationTargetException targetException) {
		super(strings + targetException.getMessage(), targetException);
		this.method = method;
		this.targetException = targetException;
	}

	/**
	 * The actual exception thrown in the service response method.
	 * @return the targetException the cause of the thrown exception.
	 */
	public InvocationTargetException getTargetException() {
		return targetException;
	}

	/**
	 * The service method that threw the target exception.
	 * @return the method the Method delegate that threw the exception.
	 */
	public Method getMethod() {
		return method;
	}

}
