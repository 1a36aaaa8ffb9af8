// Stand-in for the internals of a 1.16.5 server, not the real ones: only what the Rename plug-in reaches by reflection.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;

public final class ItemStack {
    public final Material type;
    private NBTTagCompound tag;

    public ItemStack(Material type, NBTTagCompound tag) {
        this.type = type;
        this.tag = tag;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public NBTTagCompound getOrCreateTag() {
        if (tag == null) {
            tag = new NBTTagCompound();
        }
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
