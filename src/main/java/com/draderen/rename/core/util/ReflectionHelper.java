/*
 * Finds the server's internal classes by names built from the version package of the running
 * server's class, and caches each one by its full name. It also looks up public methods, creates
 * objects with a public no-argument constructor and calls methods, and each of these turns a
 * checked reflection exception into an IllegalStateException. The single shared instance is
 * created when the class is first initialized, so Bukkit's server must already be set at that
 * point.
 */
package com.draderen.rename.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

/**
 * Finds and calls the server's internal classes, whose packages are named after the server's
 * version.
 */
public final class ReflectionHelper
{
    private static final ReflectionHelper instance = new ReflectionHelper();

    /**
     * The version package of the running server, such as v1_16_R3.
     */
    public final String version;
    public final Map<String, Class<?>> classCache = new HashMap<>();

    private ReflectionHelper()
    {
        // The server's own class lives in org.bukkit.craftbukkit.<version>.
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        // Keeps the text after the last dot, e.g. "org.bukkit.craftbukkit.v1_16_R3" gives
        // "v1_16_R3"; with no dot, lastIndexOf returns -1 and the whole name is kept.
        version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
    }

    public static ReflectionHelper getInstance()
    {
        return instance;
    }

    public Class<?> findClass(String name)
    {
        Class<?> found = classCache.get(name);
        // Only found classes are cached, so a missing name runs Class.forName again on every call
        // and throws again.
        if (found == null)
        {
            try
            {
                found = Class.forName(name);
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException("Class not found: " + name, e);
            }
            classCache.put(name, found);
        }
        return found;
    }

    public Class<?> nmsClass(String name)
    {
        // With version "v1_16_R3", nmsClass("ItemStack") looks up
        // net.minecraft.server.v1_16_R3.ItemStack.
        return findClass(String.format("net.minecraft.server.%s.%s", version, name));
    }

    public static Method getMethod(Class<?> owner, String name, Class<?>... parameterTypes)
    {
        try
        {
            // Class.getMethod matches only public methods, including inherited ones, with exactly
            // these parameter types.
            return owner.getMethod(name, parameterTypes);
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException("Method not found: " + owner.getName() + "." + name, e);
        }
    }

    public static Object newInstance(Class<?> type)
    {
        try
        {
            return type.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Can't create " + type.getName(), e);
        }
    }

    public static Object invoke(Method method, Object instance, Object... args)
    {
        try
        {
            return method.invoke(instance, args);
        }
        catch (InvocationTargetException e)
        {
            // The cause is passed on, so the exception's cause is what the called method threw
            // rather than the reflection wrapper.
            throw new IllegalStateException("Failed to call " + method.getName(), e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Can't call " + method.getName(), e);
        }
    }
}
