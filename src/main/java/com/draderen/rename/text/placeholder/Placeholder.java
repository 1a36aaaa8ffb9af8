package com.draderen.rename.text.placeholder;

import com.draderen.rename.text.FormattedText;

/**
 * A placeholder that resolves to formatted text.
 */
public abstract class Placeholder
{

	/**
	 * Called again on every build of a text including this placeholder.
	 */
	public abstract FormattedText resolve();

	public abstract FormattedText resolveFallback();

	/**
	 * The name this placeholder is looked up by.
	 */
	public String key;
}
