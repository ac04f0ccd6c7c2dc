/*
 * Wraps Java reflection so callers can build objects from a class name and call methods by name,
 * with every checked reflection failure rethrown as one ReflectionException. newInstance loads a
 * class, finds a public constructor matching the given parameter types and calls it. The invoke
 * entry points all route through a private helper that picks the receiver (an object, or a class
 * loaded by name for static calls), looks the method up with getMethod and invokes it. Results are
 * cast, unchecked, to whatever type the caller expects.
 */
package uikit.component.HorizontalVariableListView.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReflectionUtils {

    /**
     * One checked type for all reflection failures; the cause constructor keeps the underlying
     * exception for inspection.
     */
    public static final class ReflectionException extends Exception {
		private static final long serialVersionUID = 1L;
		public ReflectionException(final Throwable cause) {
            super(cause);
        }

        public ReflectionException(final String msg) {
            super(msg);
        }
    }

    public static <T> T newInstance(final String classpath, final Class<?>[] parameterTypes, final Object... parameterValues) throws ReflectionException {
        // Checked before any class is loaded, so a length mismatch gets its own message instead of
        // failing later inside constructor invocation.
        if (parameterTypes.length != parameterValues.length) {
            throw new ReflectionException("parameterTypes and parameterValues must have the same length");
        }

        Class<?> clazz;
        try {
            clazz = Class.forName(classpath);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        } catch (ExceptionInInitializerError e) {
            // Class.forName runs static initialisers, and an error thrown there is wrapped as well
            // instead of escaping as an Error.
            throw new ReflectionException(e);
        }

        Constructor<?> constructor;

        try {
            constructor = clazz.getConstructor(parameterTypes);
        } catch (SecurityException e) {
            throw new ReflectionException(e);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }

        try {
            // The cast is unchecked, so a wrong T shows up as ClassCastException at the caller's
            // assignment, not here; an exception thrown by the constructor itself arrives as
            // InvocationTargetException.
            return (T) constructor.newInstance(parameterValues);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    private static <T> T helper(final Object target, final String path, final String method, final Class<?>[] params, final Object[] args) throws ReflectionException {
        try {
            Class<?> clazz;
            Object root;

            // With a target, the method is resolved on its runtime class and invoked on it;
            // without one, the class is loaded from path and the Class object is passed as
            // receiver, which Method.invoke ignores for static methods.
            if (target != null) {
                clazz = target.getClass();
                root = target;
            } else {
                clazz = Class.forName(path);
                root = clazz;
            }

            // A null params array selects the zero-parameter lookup, and args is then not used.
            if (params != null) {
                return (T) getMethod(clazz, method, params).invoke(root, args);
            } else {
                return (T) getMethod(clazz, method).invoke(root);
            }
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        } catch (NullPointerException e) {
            // When getMethod finds nothing it returns null and the invoke call throws
            // NullPointerException, as it also does for an instance method with a null receiver;
            // both reach the caller as ReflectionException.
            throw new ReflectionException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeStaticMethod(
            final String path,
            final String method,
            final Class<?>[] params,
            final Object... args) throws ReflectionException {
        return helper(null, path, method, params, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeMethod(
            final Object object,
            final String method,
            final Class<?>[] params,
            final Object... args) throws ReflectionException {
        return helper(object, null, method, params, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeMethod(
            final Object object,
            final String method) throws ReflectionException {
        // Calls a public no-argument method; passing null params makes helper use the
        // zero-parameter lookup.
        return helper(object, null, method, null, null);
    }

    public static List<Method> getStaticMethods(final Class<?> clazz) {
        List<Method> result = new ArrayList<Method>();

        // getMethods returns public methods only, including those declared by superclasses, so
        // inherited public static methods appear too; the returned list cannot be modified.
        for (Method meth : clazz.getMethods()) {
            if (Modifier.isStatic(meth.getModifiers())) {
                result.add(meth);
            }
        }

        return Collections.unmodifiableList(result);
    }

    /**
     * Returns null rather than throwing when no public method has this name and parameter list, so
     * callers must check the result.
     */
    public static Method getMethod(final Class<?> clazz, final String method, final Class<?>[] params) {
        try {
            return clazz.getMethod(method, params);
        } catch (NoSuchMethodException exception) {
            return null;
        }
    }

    public static Method getMethod(final Class<?> clazz, final String method) {
        try {
            return clazz.getMethod(method);
        } catch (NoSuchMethodException exception) {
            return null;
        }
    }

}
