/*
 * Holds a click action and its value, and builds a new BungeeCord ClickEvent from them on each
 * toClickEvent call.
 */
package com.draderen.rename.text;

import net.md_5.bungee.api.chat.ClickEvent;

public final class ClickAction {
	private final ClickEvent.Action action;
	private final String value;

	public ClickAction(ClickEvent.Action action, String value) {
		this.action = action;
		this.value = value;
	}

	public final ClickEvent toClickEvent() {
		return new ClickEvent(this.action, this.value);
	}
}
