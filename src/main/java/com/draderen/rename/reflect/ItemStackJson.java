package com.draderen.rename.reflect;

import java.lang.reflect.Method;

import com.draderen.rename.core.util.ReflectionHelper;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.inventory.ItemStack;

/**
 * Creates a JSON representation of an ItemStack that can be sent to a player as a {@link TextComponent}
 */
public final class ItemStackJson
{
    private static ReflectionHelper reflection;

    /**
     * Static blocks run in textual order, so reflection is set before the lookups below.
     */
    static
    {
        reflection = ReflectionHelper.getInstance();
    }

    private static final Class<?> craftItemStackClass;
    private static final Class<?> nbtTagCompoundClass;
    private static final Class<?> chatComponentClass;
    private static final Class<?> itemStackClass;

    private static final Method asNmsCopyMethod;
    private static final Method saveMethod;

    static
    {
        // The CraftBukkit class lives in a version-named package. The cache is checked before a
        // fresh lookup.
        String className = String.format("org.bukkit.craftbukkit.%s.%s", reflection.version, "inventory.CraftItemStack");
        Class<?> craftClass = reflection.classCache.get(className);
        if (craftClass == null)
        {
            craftClass = reflection.findClass(className);
        }
        craftItemStackClass = craftClass;

        nbtTagCompoundClass = reflection.nmsClass("NBTTagCompound");
        chatComponentClass = reflection.nmsClass("IChatBaseComponent");

        itemStackClass = reflection.nmsClass("ItemStack");

        reflection.nmsClass("Item");

        asNmsCopyMethod = ReflectionHelper.getMethod(craftItemStackClass, "asNMSCopy", ItemStack.class);
        saveMethod = ReflectionHelper.getMethod(itemStackClass, "save", nbtTagCompoundClass);

        ReflectionHelper.getMethod(itemStackClass, "getName");
        ReflectionHelper.getMethod(chatComponentClass, "getText");
    }

    /**
     * Saves an item stack into a new NBT compound and wraps its string form in a TextComponent.
     * @param itemStack The item stack to save
     * @return The saved item stack as text
     */
    public static TextComponent toJson(ItemStack itemStack)
    {
        Object tagCompound = ReflectionHelper.newInstance(nbtTagCompoundClass);
        Object minecraftItemStack = ReflectionHelper.invoke(asNmsCopyMethod, null, itemStack);

        // save writes the item into the given compound. Its toString text becomes the component's
        // content.
        Object itemAsJson = ReflectionHelper.invoke(saveMethod, minecraftItemStack, tagCompound);

        return new TextComponent(itemAsJson.toString());
    }
}
