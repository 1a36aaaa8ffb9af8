package com.draderen.rename.nbt;

import com.draderen.rename.core.nbt.util.reflection.NbtOperation;
import com.draderen.rename.core.util.ReflectionHelper;

/**
 * Runs NBT operations on the compound of a wrapper.
 */
public final class NbtHelper
{
    private NbtHelper()
    {
    }

    /**
     * A write stores the changed compound back through the wrapper's setCompound.
     */
    public static Object execute(NbtWrapper wrapper, NbtOperation operation, Object... args)
    {
        Object compound = wrapper.getCompound();
        Object result = operation.run(compound, args);
        if (operation.write)
        {
            wrapper.setCompound(compound);
        }
        return result;
    }

    /**
     * The tag of a server item stack, created when it has none.
     */
    static Object toCompound(Object nmsItem)
    {
        return ReflectionHelper.invoke(ReflectionHelper.getMethod(nmsItem.getClass(), "getOrCreateTag"), nmsItem);
    }

    static String toJsonString(Object compound)
    {
        return compound == null ? null : compound.toString();
    }
}
