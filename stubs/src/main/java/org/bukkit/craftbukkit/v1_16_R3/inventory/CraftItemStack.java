// Stand-in for the internals of a 1.16.5 server, not the real ones: only what the Rename plug-in reaches by reflection.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack original) {
        CraftMetaItem meta = (CraftMetaItem) original.getItemMeta();
        return new net.minecraft.server.v1_16_R3.ItemStack(original.getType(), meta == null ? null : meta.tag);
    }

    public static ItemStack asCraftMirror(net.minecraft.server.v1_16_R3.ItemStack original) {
        ItemStack stack = new ItemStack(original.type);
        if (original.getTag() != null) {
            stack.setItemMeta(new CraftMetaItem(original.getTag()));
        }
        return stack;
    }
}
