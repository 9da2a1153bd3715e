/*
 * Compiles Groovy source text into classes at runtime and picks which compiled class to return.
 * loadClass sets a system property, then swaps the thread's context class loader for this class's
 * loader while compiling. It restores the previous loader in a finally block, so the caller's
 * thread is left unchanged even when compilation fails. Any error during compilation or selection
 * is rethrown as a ScriptException.
 */
package com.sonyericsson.cs.ma.tess.invoke;

import com.sonyericsson.cs.ma.tess.api.inject.ServiceClass;

import groovy.lang.GroovyClassLoader;

import javax.script.ScriptException;

import org.codehaus.groovy.control.CompilationFailedException;

public class GroovyScriptLoader {

    private static final String[] STRINGS = { decode(""), decode("") };

    private final String source;

    public GroovyScriptLoader(String source) {
        this.source = source;
    }

    /**
     * Returns the first class carrying the ServiceClass annotation, in the order getLoadedClasses
     * reports them. If none has it, returns the class that parseClass returned.
     */
    public Class<?> loadClass() throws ScriptException {

        System.setProperty(STRINGS[0], STRINGS[1]);
        ClassLoader oldContextLoader = Thread.currentThread().getContextClassLoader();

        try {
            // The no-argument GroovyClassLoader below takes the context loader as its parent.
            // Setting it here makes the script resolve types such as ServiceClass through the
            // loader that loaded this class.
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

            // A new loader is created on each call, so every call recompiles the source and yields
            // Class objects distinct from those of earlier calls.
            GroovyClassLoader gcl = new GroovyClassLoader();
            Class<?> parseClass = gcl.parseClass(source);

            // Prefer the annotated service class among all classes compiled from the script
            Class<?>[] loadedClasses = gcl.getLoadedClasses();
            for (Class<?> loadedClass : loadedClasses) {
                if (isServiceClass(loadedClass)) {
                    return loadedClass;
                }
            }

            return parseClass;

        } catch (CompilationFailedException e) {
            throw new ScriptException(e);
        } catch (Exception e) {
            throw new ScriptException(e);
        } finally {
            Thread.currentThread().setContextClassLoader(oldContextLoader);
        }
    }

    private boolean isServiceClass(Class<?> loadedClass) {
        return loadedClass.getAnnotation(ServiceClass.class) != null;
    }

    // Strings are stored XOR-masked and unmasked at class initialization
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters: index 0 uses 59, indexes 1 and 2 use 74, and
            // index 8 uses 106.
            switch (i % 5) {
            case 0:
                mask = 59;
                break;
            case 1:
                mask = 74;
                break;
            case 2:
                mask = 74;
                break;
            case 3:
                mask = 106;
                break;
            default:
                mask = 111;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
