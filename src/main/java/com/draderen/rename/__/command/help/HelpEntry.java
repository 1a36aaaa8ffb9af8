package com.draderen.rename.__.command.help;

import com.draderen.rename.text.ClickAction;
import com.draderen.rename.text.FormattedText;
import com.draderen.rename.text.LineContainer;

import net.md_5.bungee.api.chat.ClickEvent;

import org.apache.commons.lang.StringUtils;

abstract class HelpEntry {

	private final String name;
	private final String displayName;

	/**
	 * description must be non-null, since it is formatted.
	 */
	public HelpEntry(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;

		// Create lineText with {name} and {description} placeholders
		FormattedText lineText = new FormattedText().format("&6{name} &f{description}");
		FormattedText nameText;

		// Create nameText for lineText
		nameText = new FormattedText().format("&6%s", this.getDisplayName());
		// Clicking the name runs "/help <name>", using the plain name rather than the
		// slash-prefixed display name.
		String commands = String.format("/help %s", this.getName());

		// Add click action
		nameText.clickAction = new ClickAction(ClickEvent.Action.RUN_COMMAND, commands);

		// The summary line shows at most 50 characters of the description.
		FormattedText clickText = new FormattedText("&7Click for more information about\n&6%s&7.", this.getDisplayName());

		// Add name (with hover text) and description text
		lineText.setChild("name", nameText.setHoverText(new LineContainer(clickText)))
				.setChild("description", new FormattedText(StringUtils.abbreviate(description, 50)))
				.toBaseComponents(null);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
