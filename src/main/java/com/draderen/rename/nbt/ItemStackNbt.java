/*
 * Gives NBT access to a private copy of a Bukkit item: reads turn the copy into a compound through
 * NbtHelper, and writes rebuild the copy with the new tag.
 */
package com.draderen.rename.nbt;

import com.draderen.rename.core.nbt.util.reflection.NbtOperation;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A wrapper for an ItemStack, which can be modified with Wrapped Nbt Tags.
 */
public final class ItemStackNbt extends NbtWrapper
{

    /**
     * The wrapped copy of the item stack.
     */
    public ItemStack item;

    public ItemStackNbt(ItemStack item)
    {
        if (item == null || item.getType() == Material.AIR)
        {
            throw new NullPointerException("ItemStack can't be null/Air!");
        }

        // Cloned so the wrapper holds its own stack, apart from the caller's.
        this.item = item.clone();
    }

    @Override
    public final Object getCompound()
    {
        Object nmsItem = NbtOperation.ITEMSTACK_NMSCOPY.run(null, item);
        return NbtHelper.toCompound (nmsItem);
    }

    @Override
    protected final void setCompound(Object compound)
    {
        Object stack = NbtOperation.ITEMSTACK_NMSCOPY.run(null, item);
        NbtOperation.ITEMSTACK_SET_TAG.run(stack, compound);
        // The field is reassigned here, so read item again after a write rather than keeping an
        // older reference.
        item = (ItemStack) NbtOperation.ITEMSTACK_BUKKITMIRROR.run(null, stack);
    }
}
