// Stand-in for the internals of a 1.16.5 server, not the real ones: only what the Rename plug-in reaches by reflection.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item's name, lore and other tags, all kept in one tag.
 */
public final class CraftMetaItem implements ItemMeta {
    final NBTTagCompound tag;

    public CraftMetaItem(NBTTagCompound tag) {
        this.tag = tag;
    }

    @Override
    public String getDisplayName() {
        return (String) tag.get("Name");
    }

    @Override
    public void setDisplayName(String name) {
        tag.set("Name", name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getLore() {
        List<String> lore = (List<String>) tag.get("Lore");
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        tag.set("Lore", lore == null ? null : new ArrayList<>(lore));
    }

    @Override
    public CraftMetaItem clone() {
        return new CraftMetaItem(tag.copy());
    }
}
