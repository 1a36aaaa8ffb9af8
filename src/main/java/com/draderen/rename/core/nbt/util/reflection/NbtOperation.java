package com.draderen.rename.core.nbt.util.reflection;

import com.draderen.rename.core.util.ReflectionHelper;

import java.lang.reflect.Method;

/**
 * The calls on the server's internal item and NBT classes, found by name and argument count.
 */
public enum NbtOperation
{
    ITEMSTACK_NMSCOPY("org.bukkit.craftbukkit.%s.inventory.CraftItemStack", "asNMSCopy", false),
    ITEMSTACK_BUKKITMIRROR("org.bukkit.craftbukkit.%s.inventory.CraftItemStack", "asCraftMirror", false),
    ITEMSTACK_SET_TAG("net.minecraft.server.%s.ItemStack", "setTag", false),
    COMPOUND_GET_INT("net.minecraft.server.%s.NBTTagCompound", "getInt", false),
    COMPOUND_SET_INT("net.minecraft.server.%s.NBTTagCompound", "setInt", true);

    private final String className;
    private final String methodName;
    /**
     * Whether the operation changes the compound, which must then be stored back.
     */
    public final boolean write;
    private Method method;

    NbtOperation(String className, String methodName, boolean write)
    {
        this.className = className;
        this.methodName = methodName;
        this.write = write;
    }

    /**
     * Calls the method on the instance, or statically when the instance is null.
     */
    public final Object run(Object instance, Object... args)
    {
        if (method == null)
        {
            ReflectionHelper reflection = ReflectionHelper.getInstance();
            Class<?> owner = reflection.findClass(String.format(className, reflection.version));
            for (Method candidate : owner.getMethods())
            {
                if (candidate.getName().equals(methodName) && candidate.getParameterCount() == args.length)
                {
                    method = candidate;
                }
            }
        }
        return ReflectionHelper.invoke(method, instance, args);
    }
}
