/*
 * Splits a placeholder match: its first character picks the type, the text after it up to the
 * first colon is the identifier, and the rest is the parameter.
 */
package com.draderen.rename.text;

public final class ParsedPlaceholder {
	final int index;
	final String fullPlaceholder;
	final String identifier;
	final String parameter;
	final PlaceholderType type;

	public ParsedPlaceholder(int index, String fullMatch) {
		this.index = index;
		this.fullPlaceholder = fullMatch;
		this.type = PlaceholderType.get(fullMatch.charAt(0));
		int idEnd = fullMatch.indexOf(':');
		if (idEnd == -1) { // No parameter specified
			this.identifier = fullMatch.substring(1);
			this.parameter = "";
		} else {
			this.identifier = fullMatch.substring(1, idEnd);
			// Only the first colon splits, so "@a:b:c" gives identifier "a" and parameter "b:c".
			this.parameter = fullMatch.substring(idEnd + 1);
		}
	}
}
