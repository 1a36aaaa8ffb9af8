/*
 * Wraps the sender of one command call and sends formatted text in the form that sender can show.
 */
package com.draderen.rename.lib.command;

import com.draderen.rename.text.FormattedText;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CommandContext {

    public final CommandSender sender;
    public final Player player;

    public CommandContext(CommandSender sender) {
        this.sender = sender;
        // player is non-null exactly when the sender is a Player.
        if (sender instanceof Player)
            player = (Player) sender;
        else
            player = null;
    }

    public final void send(FormattedText formattedText) {
        // Players get components built for them; other senders, such as the console, get plain
        // text.
        if (player != null)
            player.spigot().sendMessage(formattedText.toBaseComponents(player));
        else
            sender.sendMessage(formattedText.toPlainText());
    }

}
