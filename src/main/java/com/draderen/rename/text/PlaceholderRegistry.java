/*
 * A single, eagerly created registry that resolves a placeholder identifier to text. getText uses
 * a fallback placeholder only when a non-empty parameter is given. Otherwise, or when no fallback
 * is registered, it returns the global text for the identifier, or null if there is none.
 */
package com.draderen.rename.text;

import com.draderen.rename.text.placeholder.Placeholder;

import java.util.HashMap;
import java.util.Map;

public final class PlaceholderRegistry {
	private static PlaceholderRegistry instance = new PlaceholderRegistry();

	public static PlaceholderRegistry getInstance() {
		return PlaceholderRegistry.instance;
	}

	Map<String, Placeholder> placeholders = new HashMap<>();
	private Map<String, Placeholder> fallbacks = new HashMap<>();
	private Map<String, FormattedText> globals = new HashMap<>();

	public final FormattedText getText(String identifier, String parameter) {
		// The body runs at most once; the break makes the loop act as an if.
		while (parameter != null && !parameter.isEmpty()) {
			Placeholder placeholder;
			if ((placeholder = this.fallbacks.get(identifier)) != null)
				return placeholder.resolveFallback();
			break;
		}
		return this.globals.get(identifier);
	}
}
