package com.sonyericsson.cs.ma.tess.invoke;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.ServiceFailedException;
import com.sonyericsson.cs.ma.tess.inject.InjectionException;
import com.sonyericsson.cs.ma.tess.inject.Injector;
import com.sonyericsson.cs.ma.tess.inject.Registry;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.service.ServiceInvocationException;

/**
 * The ServiceInvoker is responsible for invoking a test service.
 *
 */
public class ServiceInvoker {

    private static final String[] STRINGS = { decode(""), decode("") };

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Invoke a service and returns the service result.
     *
     * @param clazz
     *            the service class
     * @param registry
     *            the class registry
     * @param type
     *            the service type
     * @return the service result
     * @throws InjectionException
     *             thrown if injection failed
     * @throws ServiceInvocationException
     *             thrown if an unexpected exception occurred while invoking
     * @throws ServiceFailedException
     *             thrown if the service failed
     */
    public ServiceResult invoke(Class<?> clazz, Registry registry, ServiceType type) throws InjectionException,
            ServiceInvocationException,
            ServiceFailedException {
        logger.debug(STRINGS[1] + clazz + STRINGS[0] + type);

        // Create service instance
        Injector injector = new Injector(registry);
        Object service = injector.injectFields(clazz, type);

        // Invoke service
        com.sonyericsson.cs.ma.tess.service.ServiceInvoker invoker = new com.sonyericsson.cs.ma.tess.service.ServiceInvoker(
                service);
        return invoker.invoke(type);
    }

    // Strings are stored XOR-masked and unmasked at class initialization
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 88;
                break;
            case 1:
                mask = 88;
                break;
            case 2:
                mask = 91;
                break;
            case 3:
                mask = 76;
                break;
            default:
                mask = 52;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
