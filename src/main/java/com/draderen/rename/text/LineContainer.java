/*
 * Keeps an ordered list of FormattedText lines. The container registers itself as a listener on
 * each line, using the line's index as the origin string, so onChanged can tell which line
 * changed. Observers are held in a WeakHashMap, so this container does not keep them alive.
 */
package com.draderen.rename.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LineContainer implements TextListener {
	private final WeakHashMap<Object, Boolean> observers = new WeakHashMap<>();
	List<FormattedText> lines = new ArrayList<>();

	public LineContainer(FormattedText... objects) {
		for (int i = 0; i < objects.length; i++) {
			setLine(i, objects[i]);
		}
	}

	private void setLine(int index, FormattedText text) {
		// Negative indexes are ignored; an index beyond the end pads the list with null lines up
		// to that index.
		if (index < 0) return;

		int previousSize = this.lines.size();
		while (index >= this.lines.size()) {
			this.lines.add(null);
		}
		int newSize = this.lines.size();

		FormattedText previous;

		// The replaced line stops reporting to this container before the new line is attached.
		if ((previous = this.lines.set(index, text)) != null)
			previous.removeListener(this);
		if (text != null)
			text.addListener(this, String.valueOf(index));

		// Observers are iterated but not notified
		if (previousSize != newSize)
			for (Map.Entry<Object, Boolean> entry : this.observers.entrySet()) {
				Object o = entry.getKey();
			}

		for (Map.Entry<Object, Boolean> entry : this.observers.entrySet()) {
			Object o = entry.getKey();
		}
	}

	@Override
	public final void onChanged(String origin) {
		// The origin is the index string given in setLine; any non-numeric string throws
		// NumberFormatException.
		int indexOfLine = Integer.parseInt(origin);

		for (Map.Entry<Object, Boolean> entry : this.observers.entrySet()) {
			Object o = entry.getKey();
		}
	}

}
