package com.sonyericsson.cs.ma.tess.service;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceMethod;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds service methods and configuration fields in a service implementation class.
 */
public class ServiceLookup {

	private static final Logger log = LoggerFactory.getLogger();

	/** Log texts, stored obfuscated and decoded once at class load. */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private final Class<?> serviceClass;
	
	/**
	 * Create a {@link ServiceLookup} for the supplied service class.
	 * @param serviceClass The implementation class of the service. 
	 */
	public ServiceLookup(Class<?> serviceClass) {
		this.serviceClass = serviceClass;
	}
	
	/**
	 * Tries to find the {@link Method} in the service class containing the implementation 
	 * for a service.
	 * @param serviceType The type of service to find the implementation method for.
	 * @return The {@link Method} or null if not found.
	 */
	/* package */Method findServiceMethod(ServiceType serviceType) {
		Method invokeMethod = null;
		for (Method method : serviceClass.getDeclaredMethods()) {
			ServiceMethod serviceDefinition = method.getAnnotation(ServiceMethod.class);
			if (serviceDefinition != null && serviceDefinition.value().equals(serviceType)) {
				invokeMethod = method;
				break;
			}
		}
		return invokeMethod;
	}
	
	/**
	 * Collect {@link Field}s that should be filled with configuration data for the 
	 * supplied service. 
	 * @param serviceType The service to inject fields for.
	 * @return A map with the configuration keys as key and the matching {@link Field} as value.
	 */
	public Map<String, Field> collectConfigFields(ServiceType serviceType) {
		Map<String, Field> map = new HashMap<String, Field>();
		for (Field field : serviceClass.getDeclaredFields()) {
			log.debug(strings[2] + field);
			InjectConfigValue annotation = field.getAnnotation(InjectConfigValue.class);
			log.debug(strings[0] + annotation);
			if (annotation != null) {
				String configKey = annotation.value();
				IncludeFor includeFor = field.getAnnotation(IncludeFor.class);
				if (includeFor != null) {
					log.debug(strings[3]);
					for (ServiceType type : includeFor.value()) {
						if (serviceType.equals(type)) {
							log.debug(strings[1]);
							map.put(configKey, field);
							break;
						}
					}
				} else {
					map.put(configKey, field);
				}
			}
		}
		return map;
	}
	
}
