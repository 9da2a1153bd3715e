/*
 * Runs a Groovy service class through ServiceInvoker.invoke with a Registry of injected values. It
 * checks the result and the injected fields. It also checks the error codes ErrorInfo gives for a
 * missing injection, for a service method that throws, and for a service type the class has no
 * method for.
 */
package com.sonyericsson.cs.ma.tess.invoke;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.common.exception.ServiceException;
import com.sonyericsson.cs.ma.tess.api.inject.ServiceClass;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.inject.InjectionException;
import com.sonyericsson.cs.ma.tess.inject.Registry;
import com.sonyericsson.cs.ma.tess.inject.RegistryKey;
import com.sonyericsson.cs.ma.tess.invoke.error.ErrorCode;
import com.sonyericsson.cs.ma.tess.service.ServiceInvocationException;

import groovy.lang.GroovyClassLoader;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * A Groovy service script run with its injected fields. GroovyScriptLoader.loadClass first sets a
 * system property whose (hidden) name is empty, which the JDK refuses, so the script is compiled
 * here the way loadClass compiles it.
 */
class ServiceInvokerTest {

    /**
     * worker is optional and never registered, and locale is injected only for CONTENTREFRESH. The
     * static last lets the test reach the instance that the invoker created.
     */
    private static final String SCRIPT = String.join("\n",
            "import com.sonyericsson.cs.ma.tess.api.inject.*",
            "import com.sonyericsson.cs.ma.tess.api.service.*",
            "class Helper {}",
            "@ServiceClass",
            "class GreetingService {",
            "    @InjectRef StringBuilder log",
            "    @InjectConfigValue('greeting') String greeting",
            "    @Optional @InjectRef Thread worker",
            "    @IncludeFor([ServiceType.CONTENTREFRESH]) @InjectRef Locale locale",
            "    static GreetingService last",
            "    @ServiceMethod(ServiceType.UPDATE)",
            "    ServiceResult update() {",
            "        last = this",
            "        log.append(greeting)",
            "        if (greeting == 'fail') throw new IllegalStateException(greeting)",
            "        return new ServiceResult(ServiceResultType.SUCCESSFUL, greeting)",
            "    }",
            "}");

    /**
     * Each call uses a new GroovyClassLoader, so each test gets its own compiled class and its own
     * static last.
     */
    private static Class<?> serviceClass() {
        GroovyClassLoader loader = new GroovyClassLoader(ServiceInvokerTest.class.getClassLoader());
        loader.parseClass(SCRIPT);
        // The loaded classes include Helper as well, so the class is chosen by its @ServiceClass
        // annotation rather than by position.
        for (Class<?> loaded : loader.getLoadedClasses()) {
            if (loaded.getAnnotation(ServiceClass.class) != null) {
                return loaded;
            }
        }
        throw new AssertionError("no service class");
    }

    private static Registry registry(StringBuilder log, String greeting) {
        Registry registry = new Registry();
        registry.register(new RegistryKey(StringBuilder.class, null), log);
        registry.register(new RegistryKey(String.class, "greeting"), greeting);
        registry.register(new RegistryKey(Locale.class, null), Locale.ENGLISH);
        return registry;
    }

    @Test
    void runsTheDeclaredServiceWithInjectedFields() throws Exception {
        Class<?> service = serviceClass();
        StringBuilder log = new StringBuilder();
        ServiceResult result = new ServiceInvoker().invoke(service, registry(log, "hello"), ServiceType.UPDATE);
        assertEquals(ServiceResultType.SUCCESSFUL, result.getType());
        assertEquals("hello", result.getMessage());
        assertEquals("hello", log.toString());
        // Groovy generates getters for properties, so getLast and getLocale can be reached by
        // reflection.
        Object instance = service.getMethod("getLast").invoke(null);
        // locale stays null even though a Locale is registered, because @IncludeFor leaves it out
        // for UPDATE.
        assertNull(service.getMethod("getLocale").invoke(instance));
    }

    @Test
    void reportsMissingInjectionsAndFailures() {
        Class<?> service = serviceClass();
        // With nothing registered, the required fields cannot be filled, and invoke throws before
        // the service method runs.
        Registry empty = new Registry();
        InjectionException missing = assertThrows(InjectionException.class,
                () -> new ServiceInvoker().invoke(service, empty, ServiceType.UPDATE));
        assertEquals(ErrorCode.EC_D0_010, new ErrorInfo(missing).getCode());

        ServiceInvocationException thrown = assertThrows(ServiceInvocationException.class,
                () -> new ServiceInvoker().invoke(service, registry(new StringBuilder(), "fail"), ServiceType.UPDATE));
        // The IllegalStateException thrown by the script is reached through two getTargetException
        // steps.
        assertEquals(IllegalStateException.class, thrown.getTargetException().getTargetException().getClass());
        assertEquals(ErrorCode.EC_D0_011, new ErrorInfo(thrown).getCode());

        // UPDATE is the only @ServiceMethod, so asking for CONTENTREFRESH finds no method and
        // gives EC_D0_012.
        ServiceException none = assertThrows(ServiceException.class, () -> new ServiceInvoker().invoke(service,
                registry(new StringBuilder(), "hello"), ServiceType.CONTENTREFRESH));
        assertEquals(ErrorCode.EC_D0_012, new ErrorInfo(none).getCode());
        // Even an exception from outside the service errors yields a detail.
        assertNotNull(new ErrorInfo(new RuntimeException()).getDetail());
    }
}
