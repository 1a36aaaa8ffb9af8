/*
 * Turns a LineContainer into a hover event. The action is fixed to SHOW_TEXT, so build renders
 * each line's components for the given player. It joins consecutive lines with one shared newline
 * component.
 */
package com.draderen.rename.text;

import com.draderen.rename.reflect.ItemStackJson;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

final class HoverBuilder {
	private final HoverEvent.Action action = HoverEvent.Action.SHOW_TEXT;
	private LineContainer text;
	private static final BaseComponent NEWLINE = new TextComponent("\n");

	HoverBuilder(LineContainer text) {
		this.text = text;
	}

	public final HoverEvent build(Player player) {
		switch (this.action) {
			case SHOW_TEXT: {
				List<BaseComponent> components = new ArrayList<>();

				boolean first = true;

				// For lines A, B and C the result is A, newline, B, newline, C, with no newline
				// before the first line or after the last.
				for (int i = 0; i < this.text.lines.size(); i++) {
					if (!first) components.add(HoverBuilder.NEWLINE);
					else first = false;
					components.addAll(this.text.lines.get(i).buildComponents(player));
				}

				return new HoverEvent(
						this.action,
						components.toArray(new BaseComponent[0])
				);
			}
			case SHOW_ITEM:
				return new HoverEvent(
						this.action,
						new BaseComponent[]{ItemStackJson.toJson(null)}
				);
			default:
				return null;
		}
	}
}
