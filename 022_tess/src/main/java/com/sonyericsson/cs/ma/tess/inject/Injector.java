package com.sonyericsson.cs.ma.tess.inject;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.InjectRef;
import com.sonyericsson.cs.ma.tess.api.inject.Optional;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;

/**
 * Injector class for the TESS system. This class creates an instance of a class and scans its
 * fields for references annotated with {@link InjectRef} or {@link InjectConfigValue}. It looks
 * them up in the registry and, if present, injects them into the field of the instance.
 *
 * <p>
 * For a field annotated with {@link InjectConfigValue} the value of the annotation is used as the
 * name in the registry lookup. If the field has an {@link IncludeFor} annotation, it is only
 * injected when the requested {@link ServiceType} is listed there. A field that is not found in the
 * registry is skipped if annotated with {@link Optional}, otherwise injection fails.
 * </p>
 *
 * <p>The objects will be looked up by the type of the field, not by the class of the field value.</p>
 *
 */
public class Injector {

	private static final Logger log = LoggerFactory.getLogger();

    /** Log and error texts, stored obfuscated and decoded once at class load. */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
                    key = 97;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final Registry registry;

    /**
     * Creates a new {@link Injector} and associate it with the supplied {@link Registry}
     * instance.
     * @param registry The registry that the injector is associated with.
     */
    public Injector(Registry registry) {
        this.registry = registry;
    }

    /**
     * Create an instance of this {@link Class} and inject the corresponding fields.
     * @param targetClass The class to instantiate and inject.
     * @param service The service type that decides which {@link IncludeFor} fields are injected.
     * @return The instance that have all the known fields injected
     * @throws InjectionException Any exception that was caught while injecting field values in the instance will be
     *      wrapped in this exception and thrown to the caller.
     */
    public <T> T injectFields(final Class<T> targetClass, ServiceType service) throws InjectionException {
    	log.debug(strings[0] + targetClass);
		T instance;
		try {
			instance = targetClass.newInstance();
		} catch (Throwable throwable) {
			throw new InjectionException(targetClass, throwable);
		}
        try {
        	for (Field field : targetClass.getDeclaredFields()) {
				boolean isPartOfService = true;

				boolean injectRef = field.isAnnotationPresent(InjectRef.class);
				boolean isConfig = field.isAnnotationPresent(InjectConfigValue.class);
				final boolean doInject = injectRef || isConfig;
				if (doInject) {
					String key = null;
					if (isConfig) {
						key = field.getAnnotation(InjectConfigValue.class).value();
					}
					if (field.isAnnotationPresent(IncludeFor.class)) {
						IncludeFor serviceType = field.getAnnotation(IncludeFor.class);
						log.debug(strings[2] + serviceType);
						ServiceType[] types = serviceType.value();
						if (types != null) {
							isPartOfService = false;
							for (ServiceType type : types) {
								if (type.equals(service)) {
									isPartOfService = true;
									break;
								}
							}
							if (!isPartOfService) {
								log.debug(strings[8] + field + strings[6]);
								continue;
							}
						}
					}
					Class<?> fieldType = field.getType();
					if (fieldType.isPrimitive()) {
						fieldType = boxType(fieldType);
					}

					RegistryKey regKey = new RegistryKey(fieldType, key);
					Object fromRegistry = registry.lookup(regKey);
					if (fromRegistry == null) {
						if (field.isAnnotationPresent(Optional.class)) {
							log.debug(strings[1] + field.getName());
							continue;
						}
						log.debug(strings[4] + field.getName());
						throw new InjectionException(targetClass, strings[5] + field.getName() + strings[3] + fieldType);
					}
					field.setAccessible(true);
					field.set(instance, fromRegistry);
					log.debug(strings[7] + field);
				}

			}
        } catch (Exception exception) {
            throw new InjectionException(targetClass, exception);
        }
        return instance;
    }

    /* package */Class<?> boxType(Class<?> primitive) {
    	if (primitive == null) {
            throw new IllegalArgumentException(strings[11]);
        }
        if (!primitive.isPrimitive()) {
            throw new IllegalArgumentException(strings[10]);
        }

        if (boolean.class.equals(primitive)) {
            return Boolean.class;
        }
        if (char.class.equals(primitive)) {
            return Character.class;
        }
        if (byte.class.equals(primitive)) {
            return Byte.class;
        }
        if (short.class.equals(primitive)) {
            return Short.class;
        }
        if (int.class.equals(primitive)) {
            return Integer.class;
        }
        if (long.class.equals(primitive)) {
            return Long.class;
        }
        if (float.class.equals(primitive)) {
            return Float.class;
        }
        if (double.class.equals(primitive)) {
            return Double.class;
        }
        if (void.class.equals(primitive)) {
            return Void.class;
        }
        throw new IllegalStateException(strings[12] + primitive + strings[9]);
    }

}
