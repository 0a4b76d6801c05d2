/*
 * Looks up classes by name and reads fields or calls methods and constructors through reflection,
 * opening access where the member is not accessible. Each public member method catches any
 * Throwable, logs its message under "RefInvoker" and returns null, so null stands for both a
 * failed call and a genuine null result. The ByName variants resolve the class through forName
 * first; if that returns null, the next lookup throws inside the inner helper and is reported the
 * same way.
 */
package com.dalvevan.cleaner.uttt.power;

import app.util.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers for invoking internal APIs.
 * Loaded classes are cached, but only when their classLoader is the
 * system loader, its parent, or the loader of this class.
 */
public class ReflectInvoker {
    private static final ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
    private static final ClassLoader parentLoader = systemLoader.getParent();
    private static final ClassLoader libraryLoader = ReflectInvoker.class.getClassLoader();

    /**
     * Pairs each primitive type with its wrapper class.
     */
    private static final Map<Class<?>, Class<?>> primitiveWrappers =
            new HashMap<>();

    static {
        primitiveWrappers.put(boolean.class, Boolean.class);
        primitiveWrappers.put(byte.class, Byte.class);
        primitiveWrappers.put(char.class, Character.class);
        primitiveWrappers.put(short.class, Short.class);
        primitiveWrappers.put(int.class, Integer.class);
        primitiveWrappers.put(long.class, Long.class);
        primitiveWrappers.put(double.class, Double.class);
        primitiveWrappers.put(float.class, Float.class);
        primitiveWrappers.put(void.class, void.class);
    }


    /**
     * Keyed by fully qualified name; a class from any other loader is not stored, so it is looked
     * up again on every call.
     */
    private static HashMap<String, Class<?>> classCache = new HashMap<>();

    public static Class<?> forName(String cls) {
        Class<?> ret = classCache.get(cls);
        if (ret == null) {
            try {
                // Class.forName uses the loader of ReflectInvoker to find and initialize the
                // class.
                ret = Class.forName(cls);
                ClassLoader onclassloader = ret.getClassLoader();
                if (onclassloader == systemLoader
                        || onclassloader == libraryLoader
                        || onclassloader == parentLoader) {
                    classCache.put(cls, ret);
                }
            } catch (ClassNotFoundException e) {
                Logger.log("RefInvoker", e.getMessage());
                return null;
            }
        }
        return ret;
    }


    public static Object getField(Object object, Class<?> cls, String fieldName) {
        try {
            // getDeclaredField sees only fields declared on cls itself, not inherited ones; pass
            // null as object for a static field.
            Field f = cls.getDeclaredField(fieldName);
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            return f.get(object);

        } catch (Throwable e) {
            Logger.log("RefInvoker", e.getMessage());
        }
        return null;

    }

    public static Object invokeMethod(Object object, Class<?> cls, String methodName, Class<?>[] parametersType, Object[] parameters) {
        try {
            // Only methods declared directly on cls are found; a null parametersType matches a
            // no-argument method, and a primitive return value comes back boxed.
            Method m = cls.getDeclaredMethod(methodName, parametersType);
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }
            return m.invoke(object, parameters);

        } catch (Throwable t) {
            Logger.log("RefInvoker", t.getMessage());
        }
        return null;
    }


    public static Object getFieldByName(Object object, String cls, String fieldName) {
        try {
            Class<?> tryCls = forName(cls);
            return getField(object, tryCls, fieldName);
        } catch (Throwable t) {
            Logger.log("RefInvoker", t.getMessage());
        }
        return null;
    }

    public static Object invokeMethodByName(Object object, String cls, String methodName, Class<?>[] parametersType, Object[] parameters) {
        try {
            Class<?> tryCls = forName(cls);
            return invokeMethod(object, tryCls, methodName, parametersType, parameters);

        } catch (Throwable t) {
            Logger.log("RefInvoker", t.getMessage());
        }
        return null;
    }

    public static Object newInstance(String cls, Class<?>[] parametersType, Object[] parameters) {
        try {
            Class<?> charSeqClz = forName(cls);
            // getConstructor finds public constructors only, matched exactly by the given
            // parameter types.
            Constructor<?> constructor = charSeqClz.getConstructor(parametersType);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor.newInstance(parameters);

        } catch (Throwable t) {
            Logger.log("RefInvoker", t.getMessage());
        }
        return null;
    }


}
