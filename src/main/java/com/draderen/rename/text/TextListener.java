package com.draderen.rename.text;

/**
 * Receives updates when a text this listener is registered to changes.
 */
public interface TextListener
{

	/**
	 * name is the string given when this listener was registered.
	 */
	void onChanged(String name);
}
