package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Some simple utility methods used in the use of reflection
 *
 */
public final class ReflectUtils {

    /**
     * Looks up constructor inside a class based on the given type signature
     *
     * @param className Name of the containing class
     * @param types Types signature for the given constructor
     */
    public static Constructor<?> findConstructor(String className, Class<?>[]types) throws ClassNotFoundException {
        Class clazz = Class.forName(className);
        for (Constructor c : clazz.getDeclaredConstructors()) {
            Class[]parTypes = c.getParameterTypes();

            if (parTypes.length != types.length) {
                continue;
            }

            boolean match = true;
            for (int i = 0; i < parTypes.length; i++) {
                if (!parTypes[i].equals(types[i])) {
                    match = false;
                }
            }
            if (!match) {
                continue;
            }

            return c;
        }
        return null;
    }

    /**
     * Returns a set of all methods that a given class and its supertypes declare.
     *
     * @param clazz the class to traverse looking for methods
     * @return all found methods.
     */
    public static Set<Method> getAllMethods(final Class<?>clazz) {
        Set<Method> methods = new HashSet<Method>();
        for (Class<?>c : getHierarchy(clazz)) {
            Method[]ms = c.getDeclaredMethods();
            for (Method m : ms) {
                methods.add(m);
            }
        }
        return methods;
    }

    private static final boolean startsWithAny(final String s, final String[]expectedStart) {
        for (String match : expectedStart) {
            if (s.startsWith(match)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean containsAny(final String s, final String[]expectedContains) {
        for (String match : expectedContains) {
            if (s.contains(match)) {
                return true;
            }
        }
        return false;
    }

    public static boolean stackContains(String[] expectedShortClassName) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (final StackTraceElement ste : stack) {
            if (containsAny(ste.getClassName(), expectedShortClassName)) {
                return true;
            }
        }
        return false;
    }

    public static String callerLocation(String[] ignore) {
        final StackTraceElement[]stack = new Throwable().getStackTrace();
        for (final StackTraceElement ste : stack) {
            if (startsWithAny(ste.getClassName(), ignore)) {
                continue;
            }
            return ste.getClassName() + "." + ste.getMethodName() + ":" + ste.getLineNumber();
        }
        return null;
    }

    /**
     * Returns a set of this class and all classes it implements or inherits, except Object
     */
    public static Set<Class<?>> getHierarchy(final Class<?>clazz) {
        Set<Class<?>> classes = new HashSet<Class<?>>();
        if (clazz == null || clazz.equals(Object.class)) {
            return classes;
        }

        classes.add(clazz);
        classes.addAll(getHierarchy(clazz.getSuperclass()));

        for (Class<?>i : clazz.getInterfaces()) {
            classes.addAll(getHierarchy(i));
        }

        return classes;
    }
}
