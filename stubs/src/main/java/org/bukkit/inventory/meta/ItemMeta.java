// Stand-in for the Bukkit API of a 1.16.5 server, not the real one: only what the Rename plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
    /**
     * Null when the item has no name.
     */
    String getDisplayName();

    void setDisplayName(String name);

    /**
     * A copy of the lore, or null when the item has none.
     */
    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();
}
