/*
 * Builds the help output for one command. The constructor hands HelpEntry the command's name, a
 * slash-prefixed display name and its description. Both sendHelp and getUsages first call
 * collectSubCommands, which merges sub-command variants by label into SubCommandEntry objects that
 * line up their arguments by position in ArgumentEntry objects. markOptionalArguments has to run
 * on every entry before buildParameters, so that positions missing from some variants show as
 * optional. Each entry becomes one line: the display name plus its parameters. The lines are
 * sorted by plain text, then sent to the sender or returned as legacy-coloured strings.
 */
package com.draderen.rename.__.command.help;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.BaseCommand;
import com.draderen.rename.lib.command.CommandContext;
import com.draderen.rename.lib.command.SubCommand;
import com.draderen.rename.lib.command.argument.ListArgument;
import com.draderen.rename.lib.command.argument.LiteralArgument;
import com.draderen.rename.text.FormattedText;
import com.draderen.rename.text.LineContainer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public final class CommandHelp extends HelpEntry {

	private final BaseCommand command;

	public CommandHelp(BaseCommand cmd) {
		// The display name always carries the leading slash, so a command named "home" is shown as
		// "/home".
		super(cmd.name, "/" + cmd.name, cmd.description);

		this.command = cmd;
	}

	/**
	 * Groups sub-commands by label and skips those the context's sender lacks permission for. A
	 * null context keeps all of them, which getUsages relies on. Entries come back sorted by their
	 * number of argument positions, fewest first.
	 */
	private List<SubCommandEntry> collectSubCommands(CommandContext ctx) {
		Map<String, SubCommandEntry> entries = new HashMap<>();
		for (SubCommand subCommand : this.command.subCommands) {
			if (ctx != null && !subCommand.hasPermission(ctx.sender)) {
				continue;
			}
			SubCommandEntry entry = entries.get(subCommand.label);
			if (entry == null)
				entries.put(subCommand.label, entry = new SubCommandEntry(subCommand.label));
			entry.addArguments(subCommand.arguments);
		}

		for (SubCommandEntry entry : entries.values()) {
			// This must follow the merge loop, because the optional flags compare each position's
			// count with the entry's final variant count.
			entry.markOptionalArguments();
		}

		List<SubCommandEntry> list = new ArrayList<>(entries.values());
		list.sort(Comparator.comparingInt(o -> o.argumentEntries.size()));
		return list;
	}

	/**
	 * Sends the description, the aliases, a heading and one line per visible sub-command entry. A
	 * non-empty search keeps only the lines whose plain text contains it, and the match is
	 * case-sensitive.
	 */
	public final void sendHelp(CommandContext ctx, String search) {
		if (this.command.description != null && !this.command.description.isEmpty()) {
			ctx.send(new FormattedText("&6Description &f%s", this.command.description));
		}

		List<SubCommandEntry> subCommandEntries = this.collectSubCommands(ctx);

		if (!this.command.aliases.isEmpty()) {
			List<String> aliases = this.command.aliases;
			// Several aliases get a heading and one line each; a single alias is printed inline
			// only when it is non-null and non-empty.
			if (aliases.size() > 1) {
				ctx.send(new FormattedText("&6Aliases"));
				for (String alias : this.command.aliases) {
					ctx.send(new FormattedText("&f /%s", alias));
				}
			} else {
				String alias = aliases.get(0);
				if (alias != null && !alias.isEmpty())
					ctx.send(new FormattedText("&6Alias &f/%s", alias));
			}
		}

		// With zero entries the plural heading is used.
		if (subCommandEntries.size() == 1) {
			ctx.send(new FormattedText("&6Command"));
		} else {
			ctx.send(new FormattedText("&6Commands"));
		}

		List<BaseComponent[]> printableLines = new ArrayList<>();
		for (SubCommandEntry subCommand : subCommandEntries) {
			FormattedText line = new FormattedText("&f %s {parameters}", super.getDisplayName())
					.setChild("parameters", subCommand.buildParameters());
			// Rendered for the context's player, which may be null when the sender is not a
			// player.
			printableLines.add(line.toBaseComponents(ctx.player));
		}
		// Sort lexicographically alphabetical. Lowercase characters are higher!!!
		printableLines.sort(Comparator.comparing(BaseComponent::toPlainText));


		if (!(search == null || search.isEmpty())) {
			List<BaseComponent[]> searchPrintableLines = new ArrayList<>();
			for (BaseComponent[] components : printableLines) {
				if (TextComponent.toPlainText(components).contains(search))
					searchPrintableLines.add(components);
			}
			// If nothing matches, the full list is kept and no search header is printed.
			if (!searchPrintableLines.isEmpty()) {
				printableLines = searchPrintableLines;
				ctx.send(new FormattedText("&8Search for: &7%s", search));
			}
		}

		for (BaseComponent[] printableLine : printableLines) {
			// Players receive the clickable, hoverable components; any other sender receives only
			// the plain text.
			if (ctx.player != null)
				ctx.player.spigot().sendMessage(printableLine);
			else
				ctx.sender.sendMessage(TextComponent.toPlainText(printableLine));
		}

	}

	/**
	 * Produces the same lines as sendHelp, but without the leading space and without permission
	 * filtering. Each line is converted to a legacy string that keeps its colour codes.
	 */
	public final List<String> getUsages() {
		ArrayList<String> lines = new ArrayList<>();

		List<SubCommandEntry> subCommandEntries = this.collectSubCommands(null);


		List<BaseComponent[]> printableLines = new ArrayList<>();
		for (SubCommandEntry subCommand : subCommandEntries) {
			FormattedText line = new FormattedText("&f%s {parameters}", super.getDisplayName())
					.setChild("parameters", subCommand.buildParameters());
			printableLines.add(line.toBaseComponents(null));
		}
		// Sort lexicographically alphabetical. Lowercase characters are higher!!!
		printableLines.sort(Comparator.comparing(BaseComponent::toPlainText));

		for (BaseComponent[] printableLine : printableLines) {
			lines.add(BaseComponent.toLegacyText(printableLine));
		}

		return lines;
	}

	/**
	 * Merges every variant that shares one label; count is how many variants were added through
	 * addArguments.
	 */
	final class SubCommandEntry {
		private final String label;
		private int count = 0;
		List<ArgumentEntry> argumentEntries = new ArrayList<>();

		public SubCommandEntry(String label) {
			this.label = label;
		}

		/**
		 * Example: variants [player, amount] and [player] give count 2, position 0 count 2 and
		 * position 1 count 1, so only position 1 becomes optional.
		 */
		public final void markOptionalArguments() {
			for (ArgumentEntry argumentEntry : this.argumentEntries)
				if (argumentEntry.count < this.count)
					argumentEntry.optional = true;
		}

		public final FormattedText buildParameters() {
			FormattedText parameters = new FormattedText();
			StringBuilder fText = new StringBuilder();

			for (int i = 0; i < this.argumentEntries.size(); i++) {
				final ArgumentEntry argumentEntry = this.argumentEntries.get(i);

				// Each position becomes a named child placeholder. For two positions and a label
				// the format is "{argument_0} {argument_1} &7%s", so the grey label follows the
				// arguments.
				String id = String.format("argument_%d", i);
				fText.append("{").append(id).append("} ");
				parameters.setChild(id, argumentEntry.buildArgument());
			}

			if (this.label != null && !this.label.isEmpty()) {
				fText.append("&7%s");
			}
			parameters.format(fText.toString(), this.label);

			return parameters;
		}

		/**
		 * Pads argumentEntries so the i-th argument lands in the i-th position and counts its
		 * presence there. The argument is stored only if no argument with the same name is already
		 * at that position, so distinct alternatives accumulate per position.
		 */
		public final void addArguments(List<Argument> arguments) {
			this.count++;
			for (int i = 0, argumentsSize = arguments.size(); i < argumentsSize; i++) {
				Argument argument = arguments.get(i);
				while (this.argumentEntries.size() <= i) {
					this.argumentEntries.add(new ArgumentEntry());
				}
				ArgumentEntry argumentEntry = this.argumentEntries.get(i);
				argumentEntry.count++;
				boolean contains = false;
				for (Argument storedArgument : argumentEntry.arguments) {
					if (storedArgument.name.equals(argument.name)) {
						contains = true;
						break;
					}
				}
				if (!contains)
					argumentEntry.arguments.add(argument);
			}
		}
	}

	/**
	 * Collects the alternatives seen at one position, how many variants supplied that position,
	 * and whether the position is optional.
	 */
	final class ArgumentEntry {
		final List<Argument> arguments = new ArrayList<>();
		int count = 0;
		boolean optional;

		public final FormattedText buildArgument() {
			if (this.arguments.isEmpty()) return new FormattedText("");

			// A lone required literal is printed plainly in white, with no brackets and no hover
			// text.
			boolean isStatic = this.arguments.size() == 1
					&& this.arguments.get(0) instanceof LiteralArgument
					&& !this.optional;
			FormattedText parameter = new FormattedText();
			StringBuilder fText = new StringBuilder();

			if (!isStatic) {
				fText.append("&6");
				if (this.optional) {
					fText.append('[');
				} else {
					fText.append('<');
				}
			}

			for (int i = 0, argumentsSize = this.arguments.size(); i < argumentsSize; i++) {
				Argument argument = this.arguments.get(i);
				if (isStatic)
					fText.append("&f");
				else
					fText.append("&6");

				fText.append(argument.name);

				if (!isStatic) {
					List<FormattedText> descriptionText = new ArrayList<>();

					if (argument.description != null && !argument.description.isEmpty()) {
						descriptionText.add(new FormattedText("&7%s", argument.description));
					}

					// The hover label is chosen in this order: list argument, then optional, then
					// single required, otherwise a choice among alternatives. Example: required
					// literals "on" and "off" render as "<on|off>" with "Choose".
					if (argument instanceof ListArgument) {
						fText.append("...");
						descriptionText.add(new FormattedText("&eOne or more"));
					} else if (this.optional) {
						descriptionText.add(new FormattedText("&2Optional"));
					} else if (this.arguments.size() == 1) {
						descriptionText.add(new FormattedText("&4Required"));
					} else {
						descriptionText.add(new FormattedText("&cChoose"));
					}

					parameter.setHoverText(new LineContainer(descriptionText.toArray(new FormattedText[0])));

					if (i != argumentsSize - 1)
						fText.append("&6|");
				}
			}

			if (!isStatic) {
				fText.append("&6");
				if (this.optional)
					fText.append(']');
				else
					fText.append('>');
			}
			parameter.format(fText.toString());
			return parameter;
		}
	}


}
