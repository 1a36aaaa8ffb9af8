/*
 * Maps a one-character prefix to a placeholder kind: '@' is GLOBAL and '=' is CALCULATED. INCLUDED
 * has no prefix and is returned for any other character.
 */
package com.draderen.rename.text;

import java.util.HashMap;
import java.util.Map;

public enum PlaceholderType {
	INCLUDED(null),
	GLOBAL('@'),
	CALCULATED('=');
	private static PlaceholderType defaultType = INCLUDED;
	private static Map<Character, PlaceholderType> values = new HashMap<>();

	static {
		// INCLUDED is skipped because its identifier is null, so it is reachable only as the
		// default.
		for (PlaceholderType type : PlaceholderType.values()) {
			if (type.getIdentifier() == null) continue;
			PlaceholderType.values.put(type.getIdentifier(), type);
		}
	}

	private Character identifier;

	PlaceholderType(Character identifier) {
		this.identifier = identifier;
	}

	public final Character getIdentifier() {
		return this.identifier;
	}

	/**
	 * Example: get('=') returns CALCULATED and get('x') returns INCLUDED.
	 */
	public static PlaceholderType get(char identifier) {
		PlaceholderType type;
		if ((type = PlaceholderType.values.get(identifier)) == null)
			return defaultType;
		return type;
	}

	@Override
	public final String toString() {
		// For INCLUDED this returns the string "null", because a Character argument resolves to
		// valueOf(Object).
		return String.valueOf(this.identifier);
	}
}
