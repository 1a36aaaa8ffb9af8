package com.draderen.rename;

import com.draderen.rename.lib.command.BaseCommand;
import com.draderen.rename.lib.command.CommandBuilder;
import com.draderen.rename.lib.command.CommandContext;
import com.draderen.rename.lib.command.SubCommand;
import com.draderen.rename.lib.command.argument.LiteralArgument;
import com.draderen.rename.lib.command.argument.NumberArgument;
import com.draderen.rename.lib.command.argument.TextArgument;
import com.draderen.rename.nbt.ItemStackNbt;
import com.draderen.rename.nbt.NbtHelper;
import com.draderen.rename.core.nbt.util.reflection.NbtOperation;
import com.draderen.rename.text.FormattedText;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Player command for naming items and managing a plugin-owned lore block, appended after the
 * item's own lore and tracked by a "loreSize" count in the item's NBT.
 */
public final class RenameCommand extends BaseCommand {
    // Plugin reference to get access to the config and reload it.
    private final RenamePlugin plugin;

    /**
     * Each builder chain registers one subcommand. The objects array holds one entry per argument
     * in order, literals included, so the first parsed value sits at index 1.
     */
    public RenameCommand(RenamePlugin plugin) {
        super("rename", "Rename or change the lore of an item.", "rename");
        this.plugin = plugin;

        // Reloads the config.
        SubCommand reloadCommand = this.builder().argument(new LiteralArgument("reload"), null)
                .build((commandContext, objects) -> {
                    // Reloading the config.
                    plugin.reload();
                    // Sending message in chat as feedback.
                    commandContext.send(new FormattedText("&6> Rename has been reloaded!"));
                });
        reloadCommand.label = "Reload the config.";
        reloadCommand.addPermission("rename.reload");

        // Renames the item.
        SubCommand nameCommand = this.builder().argument(new LiteralArgument("name"), null)
                .argument(new TextArgument(), "name")
                .build((commandContext, objects) -> setItemName(commandContext, (String) objects[1]));
        nameCommand.label = "Renames the name of the item.";
        nameCommand.addPermission("rename.name");

        // Removes the name of the item.
        SubCommand removeNameCommand = this.builder().argument(new LiteralArgument("remove"), null)
                .argument(new LiteralArgument("name"), null)
                .build((commandContext, objects) -> setItemName(commandContext, null));
        removeNameCommand.label = "Removes the name of the item.";
        removeNameCommand.addPermission("rename.name");

        // Removes all lore from the item.
        SubCommand removeLoreCommand = this.builder().argument(new LiteralArgument("remove"), null)
                .argument(new LiteralArgument("lore"), null)
                .build((commandContext, objects) -> {
                    ItemStack itemStack = getHeldItem(commandContext);
                    if (itemStack == null) {
                        return;
                    }
                    // An empty list drops the plugin's block, including its blank line and footer.
                    // Lore the item had before stays.
                    setHeldItem(commandContext, applyLore(commandContext, itemStack, new ArrayList<>()));
                });
        removeLoreCommand.label = "Removes the lore of the item.";
        removeLoreCommand.addPermission("rename.lore");

        // Sets the lore of the item. A line seperator is required to make a new line.
        SubCommand loreCommand = this.builder().argument(new LiteralArgument("lore"), null)
                .argument(new TextArgument(), "lore")
                .build((commandContext, objects) -> {
                    String lore = (String) objects[1];

                    // Check if the amount of lines in the lore is too many.
                    String[] splitLoreText = lore.split("\\|");
                    // Splits on a literal '|', so "a|b|c" gives three lines. This is checked
                    // against the configured maximum before the item is touched.
                    if (splitLoreText.length > this.plugin.getLoreMaxLines()) {
                        commandContext.send(new FormattedText(CommandBuilder.getMessage("item_lore_too_many_lines")));
                        return;
                    }

                    // Try to get the item the user has hold of.
                    ItemStack itemStack = getHeldItem(commandContext);
                    if (itemStack == null || itemStack.getItemMeta() == null) {
                        return;
                    }

                    // Translate '&' color codes to the real color. Support for '&#EEEEEE' hex colors.
                    List<String> itemLore = new ArrayList<>();
                    for (String line : splitLoreText) {
                        String translatedLine = colorize(commandContext, line);
                        // A null line means colorize has already messaged the player, so the whole
                        // lore is abandoned and the item stays unchanged.
                        if (translatedLine == null) {
                            return;
                        }
                        itemLore.add(translatedLine);
                    }

                    // Set the actual custom lore in the item's meta data.
                    setHeldItem(commandContext, applyLore(commandContext, itemStack, itemLore));
                });
        loreCommand.label = "Changes the entire lore of the item. For a new line use: |";
        loreCommand.addPermission("rename.lore");

        // Changes one of the lines in the lore of the held item.
        SubCommand loreLineCommand = this.builder().argument(new LiteralArgument("loreline"), null)
                .argument(new NumberArgument(), "line")
                .argument(new TextArgument(), "lore")
                .build((commandContext, objects) -> {
                    // Lines are numbered from 1 for the player and may not exceed the configured
                    // maximum.
                    int lineNumber = (int) objects[1];
                    String lore = (String) objects[2];

                    // Check if the user is changing a line within the amount of allowed lines.
                    if (lineNumber <= 0 || lineNumber > this.plugin.getLoreMaxLines()) {
                        commandContext.send(new FormattedText(CommandBuilder.getMessage("item_lore_invalid_line")));
                        return;
                    }
                    // Converts to a zero-based index, so line 3 becomes index 2.
                    lineNumber--;

                    // Try to get the item the user has hold of.
                    ItemStack itemStack = getHeldItem(commandContext);
                    if (itemStack == null) {
                        return;
                    }
                    // Translate '&' color codes to the real color. Support for '&#EEEEEE' hex colors.
                    lore = colorize(commandContext, lore);
                    if (lore == null || itemStack.getItemMeta() == null) {
                        return;
                    }

                    // Get the current custom lore of the item.
                    List<String> itemLore = getLore(itemStack);
                    // Add empty lines if all the lines within the input amount have not yet been allocated.
                    while (itemLore.size() <= lineNumber) {
                        // Pads missing lines so the target index exists. Setting line 4 on a
                        // two-line lore pads it to four lines, then replaces the fourth.
                        itemLore.add("§f ");
                    }
                    // Replace the lore line.
                    itemLore.set(lineNumber, lore);
                    // Set the actual custom lore in the item's meta data.
                    setHeldItem(commandContext, applyLore(commandContext, itemStack, itemLore));
                });
        loreLineCommand.label = "Changes one line in the lore.";
        loreLineCommand.addPermission("rename.lore");

        // Removing one of the lines in the lore.
        SubCommand removeLoreLineCommand = this.builder().argument(new LiteralArgument("remove"), null)
                .argument(new LiteralArgument("loreline"), null)
                .argument(new NumberArgument(), "line")
                .build((commandContext, objects) -> {
                    int lineNumber = (int) objects[2];

                    // Check if the user is changing a line within the amount of allowed lines.
                    if (lineNumber <= 0 || lineNumber > this.plugin.getLoreMaxLines()) {
                        commandContext.send(new FormattedText(CommandBuilder.getMessage("item_lore_invalid_line")));
                        return;
                    }
                    lineNumber--;

                    // Try to get the item the user has hold of.
                    ItemStack itemStack = getHeldItem(commandContext);
                    if (itemStack == null) {
                        return;
                    }

                    // Remove the lore line.
                    List<String> itemLore = getLore(itemStack);
                    // Removing a line past the end of the current lore is ignored without a
                    // message.
                    if (itemLore.size() <= lineNumber) {
                        return;
                    }
                    // Later lines shift up by one.
                    itemLore.remove(lineNumber);

                    // Set the actual custom lore in the item's meta data.
                    setHeldItem(commandContext, applyLore(commandContext, itemStack, itemLore));
                });
        removeLoreLineCommand.label = "Removes one line in the lore.";
        removeLoreLineCommand.addPermission("rename.lore");
    }

    /**
     * Get the item the player has hold with no issues.
     *
     * @param commandContext The context of the player.
     * @return The item or null if an issue occured.
     */
    private static ItemStack getHeldItem(CommandContext commandContext) {
        // Returns null only after telling the player why, so callers just return.
        ItemStack itemStack = commandContext.player.getInventory().getItemInHand();

        // Check if the user has hold of an item.
        if (itemStack.getType().equals(Material.AIR)) {
            commandContext.send(new FormattedText(CommandBuilder.getMessage("item_none")));
            return null;
        }
        // Retrieve meta data of the item.
        if (itemStack.getItemMeta() == null) {
            commandContext.send(new FormattedText(CommandBuilder.getMessage("item_invalid")));
            return null;
        }

        return itemStack;
    }

    /**
     * Set the item in the player's hand.
     *
     * @param commandContext The context of the player.
     * @param itemStack The item to set in the players' inventory.
     */
    private static void setHeldItem(CommandContext commandContext, ItemStack itemStack) {
        commandContext.player.getInventory().setItemInHand(itemStack);
    }

    /**
     * Colorize a string based on the permission of the player.
     * It will return null if an issue occured.
     *
     * @param commandContext The context of the player.
     * @param text The text to be colorized.
     *
     * @return The colorized string or null if an issue occured.
     */
    private static String colorize(CommandContext commandContext, String text) {
        // State table: 0 init, 1 escape
        int state = 0;

        // Raw section signs become '&' so they go through the same permission checks as typed
        // codes.
        text = text.replace("§", "&");
        boolean rgbPermission = commandContext.player.hasPermission("rename.color.rgb");
        boolean colorPermission = commandContext.player.hasPermission("rename.color");

        // If an user has no RGB permission but did actually use RGB codes, remove them.
        if (!rgbPermission) {
            // Drops the "&x" prefix of the long RGB form, so that form cannot be used without the
            // RGB permission.
            text = text.replace("&x", "");
        }

        // Strip all the colors if the user has no color permission. The '&' codes are turned back
        // into real ones first, since stripColor only knows those, and the '&' left over, as in
        // "&&cc", goes too, or the formatter would read it as a code.
        if (!colorPermission) {
            return ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', text)).replace("&", "");
        }

        // Parse all the & characters.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An '&' switches to escape state. The next character decides what the pair becomes,
            // and the '&' itself is never copied.
            if (state == 0 && c == '&') {
                state = 1;
            } else {
                if (state != 0 && c == '#') {
                    // Allow RGB Colors if the user has the permission.
                    if (!rgbPermission) {
                        commandContext.send(new FormattedText(CommandBuilder.getMessage("permission_color_rgb")));
                        return null;
                    } else if (i + 7 <= text.length()) {
                        sb.append("§x");
                        for (int x = 1; x < 7; x++) {
                            sb.append("§").append(text.charAt(i + x));
                        }
                    }
                    // Skips the six hex digits in either case; the loop increment then moves past
                    // them.
                    i = i + 6;
                } else if (state != 0) {
                    // Translate color if it was found.
                    ChatColor color = ChatColor.getByChar(c);
                    if (color != null) {
                        sb.append(color);
                    }
                } else {
                    sb.append(c);
                }
                // Any character after an escape ends it, so "&&c" yields a literal 'c' rather than
                // a color code.
                state = 0;
            }
        }
        return sb.toString();
    }

    /**
     * Changes or removes the name of the item.
     *
     * @param commandContext The context of the player.
     * @param newName The name to set in the item's metadata or null if the name should be removed.
     */
    private static void setItemName(CommandContext commandContext, String newName) {
        // Get the item the user has hold of.
        ItemStack itemStack = getHeldItem(commandContext);
        if (itemStack == null) {
            return;
        }

        // A null name clears the display name instead of formatting a new one.
        if (newName == null) {
            // Remove the name of the item.
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta == null) {
                return;
            }

            // Update the item's metadata.
            itemMeta.setDisplayName(null);
            itemStack.setItemMeta(itemMeta);
            setHeldItem(commandContext, itemStack);
        } else {
            // Translate '&' color codes.
            newName = colorize(commandContext, newName);
            if (newName == null) {
                return;
            }

            // Modify the name of the item.
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta == null) {
                return;
            }
            // The colored name is inserted into the "item_name" message template at {name}.
            FormattedText displayName = new FormattedText(
                    CommandBuilder.getMessage("item_name")
                            .replace("{name}", newName)
            );
            itemMeta.setDisplayName(displayName.toLegacyText());

            // Update the item's metadata.
            itemStack.setItemMeta(itemMeta);
            setHeldItem(commandContext, itemStack);
        }
    }

    /**
     * Get the custom lore of the item.
     *
     * @param itemStack The item to read the lore of.
     * @return The lore of the item without the footer.
     */
    private static List<String> getLore(ItemStack itemStack) {
        // Retrieve the config of the item's metadata.
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null) {
            return new ArrayList<>();
        }

        // Get the size of the lore that the plugin has added, stored in the item's NBT.
        ItemStackNbt itemStackNbt = new ItemStackNbt(itemStack);
        // This is the count of lines the plugin appended, including the blank separator and the
        // footer. Zero or less means there is no plugin lore.
        final int loreSize = itemStackNbt.getInt("loreSize");

        // Retrieve all the lore
        List<String> itemLore = itemMeta.getLore();
        if (itemLore == null || loreSize <= 0) {
            return new ArrayList<>();
        }

        // Strip all the lore lines that the plugin has not added.
        // Including the footer.
        itemLore = itemLore.subList(itemLore.size() - loreSize, itemLore.size());

        // Strip the footer.
        List<String> strippedItemLore = new ArrayList<>(loreSize);
        // After the sublist, the list holds exactly loreSize lines, so this runs from index 1 to
        // loreSize - 2 and skips the blank line and the footer. With loreSize 5 it reads indices 1
        // to 3.
        for (int i = itemLore.size() - loreSize + 1; i < itemLore.size() - 1; i++) {
            // Strip the 6 character prefix of every lore line.
            String newLine = itemLore.get(i).substring(6);
            strippedItemLore.add(newLine);
        }
        return strippedItemLore;
    }

    /**
     * Sets the custom lore of an item. The original lore before the variable lore will stay.
     *
     * @param commandContext The context of the player.
     * @param itemStack The item to update the lore of.
     * @param itemLore The new lore to apply.
     *
     * @return The updated itemstack. Can be the old itemstack.
     */
    private static ItemStack applyLore(CommandContext commandContext, ItemStack itemStack, List<String> itemLore) {
        ItemStackNbt itemStackNbt = new ItemStackNbt(itemStack);
        // This is read before the new count is written, because it says how many trailing lines to
        // replace.
        final int previousLoreSize = itemStackNbt.getInt("loreSize");
        // There is added +2 to the lore size because the plugin adds a line break
        // and a footer at default.
        int newLoreSize = itemLore.size();
        if (!itemLore.isEmpty()) {
            // The extra two are the blank separator and the footer. Three lines store 5, and an
            // empty lore stores 0.
            newLoreSize += 2;
        }
        // Store the new lore size in the item's NBT.
        try {
            // The NBT write runs under the wrapper's lock, and finally releases the lock even if
            // the write throws.
            itemStackNbt.writeLock.lock();
            NbtHelper.execute(itemStackNbt, NbtOperation.COMPOUND_SET_INT, "loreSize", newLoreSize);
        } finally {
            itemStackNbt.writeLock.unlock();
        }

        // Retrieve item meta data and abort if it is null.
        itemStack = itemStackNbt.item;
        // Metadata is read from the wrapper's item after the NBT write rather than from the
        // argument, and that item is what gets returned.
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null) {
            return itemStack;
        }

        // Retrieve the original lore of the item and remove the variable part of it
        // depending on the previous setted lore line count. Only if there even was a previous
        // lore line count.
        List<String> originalItemLore = itemMeta.getLore();
        if (originalItemLore == null) {
            originalItemLore = new ArrayList<>();
        }
        // Drops the previous plugin block from the end, with Math.max keeping the bound at zero
        // when the stored count exceeds the lore. Seven lines with a stored 5 keep the first two.
        originalItemLore = originalItemLore.subList(0, Math.max(0, originalItemLore.size() - previousLoreSize));

        // Add a blank line before the custom lore if there is any.
        if (!itemLore.isEmpty()) {
            // Separates the item's own lore from the plugin's block.
            originalItemLore.add("");
        }

        // Add all the lore line to the original lore.
        for (String line : itemLore) {
            // Each line is placed into the "item_lore_line" template at {line}. getLore later
            // strips a 6-character prefix from these lines, so the template's prefix length
            // matters.
            FormattedText loreLine = new FormattedText(CommandBuilder.getMessage("item_lore_line").replace("{line}", line));
            line = loreLine.getLegacyText();

            originalItemLore.add(line);
        }

        // Add a footer to the item if there is any custom lore.
        if (!itemLore.isEmpty()) {
            String itemLoreEnd = CommandBuilder.getMessage("item_lore_end");
            // The footer is optional, and {username} becomes the name of the player running the
            // command.
            if (itemLoreEnd != null && !itemLoreEnd.isEmpty()) {
                FormattedText footer = new FormattedText(itemLoreEnd.replace("{username}", commandContext.player.getName()));
                originalItemLore.add(footer.getLegacyText());
            } else {
                // Without a footer its line stays blank, since the stored size and getLore count it.
                originalItemLore.add("");
            }
        }

        // Update the item's metadata.
        itemMeta.setLore(originalItemLore);
        itemStack.setItemMeta(itemMeta);

        // Callers must put this returned stack back into the player's hand.
        return itemStack;
    }
}
