/*
 * Bukkit command that holds several argument patterns (SubCommand) and dispatches each call to the
 * first pattern that fits. Patterns are added through builder() or register, which re-sorts the
 * list so dispatch follows SubCommand.compareTo order. onCommand matches, checks permissions,
 * parses and then runs the executor, while onTabComplete merges suggestions from every pattern the
 * sender may use.
 */
package com.draderen.rename.lib.command;

import com.draderen.rename.__.command.help.CommandHelp;
import com.draderen.rename.text.FormattedText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public abstract class BaseCommand implements TabExecutor {

    public final List<String> aliases;
    public final String description;
    public final String name;
    public final String lowercaseName;
    public final String permission;
    public List<SubCommand> subCommands = new ArrayList<>();
    public CommandHelp help;

    public BaseCommand(String name, String description, String permission) {
        this.description = description;
        // The name string may list aliases separated by spaces; the first becomes the name, e.g.
        // "rename rn" gives name "rename" and aliases [rename, rn].
        this.aliases = Arrays.asList(name.split(" "));
        this.name = aliases.get(0);
        this.lowercaseName = aliases.get(0).toLowerCase();
        this.permission = permission;

        help = new CommandHelp(this);
    }

    public final CommandBuilder builder() {
        return new CommandBuilder(this);
    }

    public final SubCommand register(CommandExecutor executor, LinkedList<Argument> arguments, LinkedList<String> permissions) {
        SubCommand sub = new SubCommand(executor, arguments, permissions);
        subCommands.add(sub);
        // Sorting after each add keeps subCommands in compareTo order, which onCommand relies on
        // when it takes the first matching pattern.
        Collections.sort(subCommands);

        return sub;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command bukkitCommand, String label, String[] args) {
        // A set drops suggestions offered by more than one pattern; the returned order is not
        // defined.
        Set<String> tabCompleteList = new HashSet<>();
        CommandContext commandContext = new CommandContext(sender);

        for (SubCommand sub : subCommands) {
            if (!sub.hasPermission(sender)) {
                continue;
            }
            List<String> subListToAdd = sub.tabComplete(commandContext, args);
            if (subListToAdd != null && !subListToAdd.isEmpty()) {
                tabCompleteList.addAll(subListToAdd);
            }
        }

        return new ArrayList<>(tabCompleteList);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command bukkitCommand, String label, String[] rawArgs) {
        CommandContext commandContext = new CommandContext(commandSender);
        SubCommand commandToExecute = null;
        subCommandLoop:
        for (SubCommand sub : subCommands) {
            // A pattern shorter than the input is tried only when its last argument is greedy,
            // e.g. 3 words against a 2-argument non-greedy pattern are skipped. An empty pattern
            // matches only when no words are given.
            if (sub.arguments.size() < rawArgs.length && (sub.arguments.isEmpty() || !sub.arguments.getLast().greedy)) {
                continue;
            }

            String[] arguments = sub.alignArguments(rawArgs);
            int i = 0;

            for (Argument arg : sub.arguments) {

                String argument = arguments[i];
                // Slots come back null from alignArguments when the input is shorter than the
                // pattern, so such a pattern fails here.
                if (argument == null || argument.isEmpty()) {
                    continue subCommandLoop;
                }

                if (!arg.validate(commandContext, arguments[i++])) {
                    continue subCommandLoop;
                }
            }

            commandToExecute = sub;
            break;
        }

        if (commandToExecute != null) {
            if (!commandToExecute.hasPermission(commandSender)) {
                // Permission is checked only after a pattern matched, so a sender who lacks it
                // gets the command's permission message instead of help.
                String permissionMessage = bukkitCommand.getPermissionMessage();
                commandSender.sendMessage(permissionMessage);

                return false;
            }

            String[] arguments = commandToExecute.alignArguments(rawArgs);
            Object[] parsedArguments = new Object[commandToExecute.arguments.size()];

            try {
                int i = 0;
                for (Argument arg : commandToExecute.arguments) {
                    // Each parse gets the aligned word at its own position; the first
                    // ArgumentParseException stops parsing and the executor does not run.
                    parsedArguments[i] = arg.parse(commandContext, arguments[i++]);
                }
                commandToExecute.executor.execute(commandContext, parsedArguments);
            } catch (ArgumentParseException e) {
                // Parse failures still return true, so Bukkit does not print the usage line.
                commandContext.send(new FormattedText("&4> &c%s", e.getMessage()));
            }

            return true;
        }

        // No pattern matched: players get the help, searched for the words rejoined, and
        // other senders get false.
        if (commandSender instanceof Player) {
            help.sendHelp(commandContext, String.join(" ", rawArgs));
            return true;
        }

        return false;
    }
}
