/*
 * Runs one service on a target object. A ServiceLookup built from the target's runtime class finds
 * the method annotated for the requested ServiceType. The method is checked to take no parameters
 * and to return a ServiceResult, and is then called reflectively. Setup and call failures become a
 * ServiceException, while an exception thrown inside the service method is wrapped in
 * ServiceInvocationException together with that Method.
 */
package com.sonyericsson.cs.ma.tess.service;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.ServiceException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes the method of a target object that implements a given service.
 */
public class ServiceInvoker {

	private static final Logger log = LoggerFactory.getLogger();

	/** Log and error texts, stored obfuscated and decoded once at class load. */
	private static final String[] strings;

	static {
		// The texts are filled in once at class load, so every later invoke can index strings
		// directly.
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private final Object target;

	public ServiceInvoker(Object target) {
		this.target = target;
	}

	public ServiceResult invoke(ServiceType serviceType) throws ServiceInvocationException, ServiceException {

		// A new lookup is made on every call, and it returns the first matching method declared
		// directly on the target's class.
		Method invokeMethod = new ServiceLookup(target.getClass()).findServiceMethod(serviceType);

        if (invokeMethod == null) {
            throw new ServiceException(strings[4] + serviceType + strings[2]);
        }
    	log.debug(strings[3] + invokeMethod);
        Class<?>[] parameterTypes = invokeMethod.getParameterTypes();

        // Check if the method signature is correct, must have no parameters.
        if (parameterTypes.length != 0) {
            throw new ServiceException(strings[4] + serviceType + strings[1]);
        }
        Class<?> returnType = invokeMethod.getReturnType();
        // isAssignableFrom also accepts methods whose return type is a subtype of ServiceResult.
        if (!(ServiceResult.class.isAssignableFrom(returnType))) {
            throw new ServiceException(strings[5] + returnType + strings[0] + ServiceResult.class);
        }
        ServiceResult result;
        try {
            // Access failures such as IllegalAccessException are not InvocationTargetException, so
            // they fall through to the generic catch below.
            result = (ServiceResult) invokeMethod.invoke(target, new Object[0]);
        } catch (InvocationTargetException e) {
            throw new ServiceInvocationException(invokeMethod, e);
        } catch (Exception e) {
            throw new ServiceException(strings[4] + serviceType, e);
        }
        return result;
	}
}
