/*
 * Parses a string with color codes, escapes and brace placeholders into fixed chat components plus
 * ordered placeholder slots, then builds output per player by splicing each slot's resolved text
 * between those components. Global slots are resolved while parsing, calculated ones on each
 * build, and included ones from texts given to setChild. Each text listens on its globals and
 * children, so a change fires onChanged up through every text that embeds it. Calling format again
 * resets all parse state.
 */
package com.draderen.rename.text;

import com.draderen.rename.text.placeholder.Placeholder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public final class FormattedText implements TextListener
{
	private static char colorChar = '&';
	private static char placeholderOpen = '{';
	private static char escapeChar = '\\';
	private static char placeholderClose = '}';

	private static PlaceholderRegistry resolver;

	static
	{
		resolver = PlaceholderRegistry.getInstance();
	}

	/**
	 * Texts that embed this one, mapped to the name each expects back in onChanged; weak keys let
	 * unused embedders be collected.
	 */
	private final WeakHashMap<TextListener, String> listeners = new WeakHashMap<>();
	/**
	 * Slots in source order; each slot's index is the number of fixed components before it.
	 */
	private final List<ParsedPlaceholder> placeholders = new LinkedList<>();
	private final Map<String, FormattedText> children = new HashMap<>();
	private final Map<String, Placeholder> calculatedPlaceholders = new HashMap<>();
	private final Map<String, FormattedText> globalPlaceholders = new HashMap<>();
	private BaseComponent[] components;

	private HoverBuilder hoverText;
    public ClickAction clickAction;

    /**
     * Color set before any component was closed, used for reset-colored slot text at the very
     * start.
     */
    private ChatColor baseColor;
    private String cachedLegacyText;

	/**
	 * No args are passed, so the text skips String.format and a '%' stays literal.
	 */
	public FormattedText(String text)
	{
		format(text);
	}

	public FormattedText(String text, Object... args)
	{
		format(text, args);
	}

	public FormattedText()
	{
		components = new BaseComponent[0];
	}

	/**
	 * Formats the text using both Minecraft colors and StringFormat. Placeholders are marked with curly brackets.
	 *
	 * @param message
	 *            The message
	 * @param args
	 *            The args
	 *
	 * @return This object, with a message formatted.
	 */
	public final FormattedText format(String message, Object... args)
	{
		// String.format runs only when args are given, with an English locale so output does not
		// depend on the server's default locale.
		if (args.length != 0)
		{
			message = String.format(Locale.ENGLISH, message, args);
		}

		for (Map.Entry<String, FormattedText> text : globalPlaceholders.entrySet())
		{
			text.getValue().listeners.remove(this);
		}

        cachedLegacyText = null;
		globalPlaceholders.clear();
        calculatedPlaceholders.clear();
		placeholders.clear();
        baseColor = null;

		List<BaseComponent> components = new LinkedList<>();
		StringBuilder builder = new StringBuilder();

		TextComponent component = new TextComponent();
		component.setColor(ChatColor.RESET);

		int placeholderDepth = 0;

		for (int i = 0; i < message.length(); i++)
		{
			char ch = message.charAt(i);

			// The escaped character falls through to be appended, even inside a placeholder, so an
			// escaped brace never changes depth; a trailing lone escape is kept.
			if (ch == FormattedText.escapeChar)
			{
				if (++i < message.length())
				{
					ch = message.charAt(i);
				}
			}
			else if (placeholderDepth > 0)
			{
				if (ch == FormattedText.placeholderOpen)
				{
					placeholderDepth += 1;
					builder.append(ch);
					continue;
				}
				else if (ch == FormattedText.placeholderClose && --placeholderDepth <= 0)
				{
					// Depth reaching zero ends the outermost placeholder; inner braces stay in its
					// content, so {a{b}} yields the content a{b}.
					int size = components.size();
					String content = builder.toString();
					ParsedPlaceholder parsedPlaceholder = new ParsedPlaceholder(size, content);

					// Global and calculated placeholders the resolver does not know are dropped;
					// any other type is kept for build time.
					switch (parsedPlaceholder.type)
					{
						case GLOBAL:
							FormattedText text = resolver.getText(parsedPlaceholder.identifier, parsedPlaceholder.parameter);
							if (text != null)
								globalPlaceholders.put(parsedPlaceholder.fullPlaceholder, text);
							else
								parsedPlaceholder = null;
							break;
						case CALCULATED:
							Placeholder placeholder = resolver.placeholders.get(parsedPlaceholder.identifier);
							if (placeholder != null)
								this.calculatedPlaceholders.put(placeholder.key, placeholder);
							else
								parsedPlaceholder = null;
							break;
					}

					if (parsedPlaceholder != null)
					{
                        placeholders.add(parsedPlaceholder);
					}
					builder = new StringBuilder();
					continue;
				}
				builder.append(ch);
				continue;
			}
			else if (ch == FormattedText.placeholderOpen)
			{
				placeholderDepth += 1;
				/**
				 * Close off the current component before the placeholder starts
				 */
				if (builder.length() > 0 || (!components.isEmpty() && component.getColorRaw() != null))
				{
					// With no pending text, a colored component is still closed once others exist,
					// so a following slot can inherit its color: in a&c{x} an empty red component
					// sits just before the slot.
					TextComponent old = component;
					component = new TextComponent(old);

					old.setText(builder.toString());

					builder = new StringBuilder();
					components.add(old);
				}
				continue;
			}
			else if (ch == ChatColor.COLOR_CHAR || ch == FormattedText.colorChar)
			{
				if (++i < message.length())
				{
					char colorCode = message.charAt(i);
					if (colorCode >= 'A' && colorCode <= 'Z')
					{
						colorCode += 32;
					}
					ChatColor color = ChatColor.getByChar(colorCode);
					// An x and six digits, each behind a color character, form one RGB color.
					if (colorCode == 'x' && i + 12 < message.length())
					{
						// The digits sit at every second character after the x: for &x&f&f&0&0&0&0
						// the chars at i+2 to i+12 give #ff0000, and i then skips all twelve.
						StringBuilder hex = new StringBuilder("#");
						for (int x = 2; x <= 12; x += 2)
						{
							hex.append(Character.toLowerCase(message.charAt(i + x)));
						}
						try
						{
							color = ChatColor.of(hex.toString());
							i += 12;
						}
						catch (IllegalArgumentException e)
						{
							// Digits that are not hexadecimal leave the x an unknown code.
						}
					}
					// An unknown code is dropped together with its color character.
					if (color == null)
					{
						continue;
					}

					// Pending text is closed into its own component first, and the copy keeps its
					// styles, so the code applies only from here on.
					if (builder.length() > 0)
					{
						TextComponent old = component;
						component = new TextComponent(old);

						old.setText(builder.toString());

						builder = new StringBuilder();
						components.add(old);
					}

					// Format codes add to the current style; a color code instead starts a fresh
					// component, clearing bold, italic and the rest.
					if (color == ChatColor.BOLD)
					{
						component.setBold(true);
					}
					else if (color == ChatColor.ITALIC)
					{
						component.setItalic(true);
					}
					else if (color == ChatColor.UNDERLINE)
					{
						component.setUnderlined(true);
					}
					else if (color == ChatColor.STRIKETHROUGH)
					{
						component.setStrikethrough(true);
					}
					else if (color == ChatColor.MAGIC)
					{
						component.setObfuscated(true);
					}
					else
					{
						component = new TextComponent();
						component.setColor(color);
						if (components.isEmpty())
                        {
                            baseColor = color;
                        }
					}
					continue;
				}
				else
				{
					// A color character at the very end ends the loop and is dropped; pending text
					// is still emitted below.
					break;
				}
			}

			builder.append(ch);
		}

		// Leftover text becomes the last component; an unclosed placeholder's content also ends up
		// here, without its brace.
		if (builder.length() > 0)
		{
			component.setText(builder.toString());
			components.add(component);
		}

		this.components = components.toArray(new BaseComponent[0]);

		refreshGlobals();
		return this;
	}

	/**
	 * Registers this text on each global under the GLOBAL type's string followed by the full
	 * placeholder, then tells this text's own listeners it changed.
	 */
	private void refreshGlobals()
	{
		for (Map.Entry<String, FormattedText> entry : globalPlaceholders.entrySet())
		{
			FormattedText text = entry.getValue();
			String name = entry.getKey();

			text.addListener(this, String.format("%s%s", PlaceholderType.GLOBAL, name));
		}

		onChanged(null);
	}

	/**
	 * Set this listener to keep track of changes to the current object. Note that listeners are stored as weak
	 * references, so longer-lived listeners should be stored elsewhere.
	 *
	 * @param listener
	 *            The text listener
	 * @param name
	 *            The name you will get back when this listener is invoked.
	 */
	public final void addListener(TextListener listener, String name)
	{
		this.listeners.put(listener, name);
	}

    /**
     * Stop this listener from keeping track of changes to the current object.
     *
     * @param listener
     *            The text listener to remove
     */
	public final void removeListener(TextListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Set the hover text of a message.
	 *
	 * @param text
	 *            The text to display on hover
	 *
	 * @return This object
	 */
	public final FormattedText setHoverText(LineContainer text)
	{
		hoverText = new HoverBuilder(text);

		return this;
	}

	/**
	 * Set a child placeholder, used by included placeholders with the same key. A null value removes it.
	 *
	 * @param key
	 *            The key
	 * @param value
	 *            The text
	 *
	 * @return This object
	 */
	public final FormattedText setChild(String key, FormattedText value)
	{
        FormattedText previous;
        if (value == null)
        {
            previous = children.remove(key);
        }
        else
        {
            previous = children.put(key, value);
        }

        // The old child stops notifying this text before the new one is hooked up, so setting the
        // same object again leaves it registered.
        if (previous != null)
        {
            previous.removeListener(this);
        }

		if (value != null)
        {
            value.addListener(this, key);
        }

		return this;
	}

	/**
	 * Calculated placeholders are resolved afresh on every call; global ones give the text fixed
	 * at parse time; included ones need a child set under the full placeholder text.
	 */
	private FormattedText resolve(ParsedPlaceholder instance)
	{
        FormattedText formattedText = null;
		switch (instance.type)
		{
			case CALCULATED:
				Placeholder p = calculatedPlaceholders.get(instance.identifier);
				if (p == null)
					return null;
				formattedText = p.resolve();
				break;
			case GLOBAL:
				formattedText = globalPlaceholders.get(instance.fullPlaceholder);
				break;
			case INCLUDED:
				formattedText = children.get(instance.fullPlaceholder);
				break;
			default:
				return null;
		}

        return formattedText;
	}

	/**
	 * Build this object into multiple {@link BaseComponent}s.
	 *
	 * @param player
	 *            The player who is receiving this message.
	 *
	 * @return An array of message pieces
	 */
	public final BaseComponent[] toBaseComponents(Player player)
	{
		return buildComponents(player).toArray(new BaseComponent[0]);
	}

	final LinkedList<BaseComponent> buildComponents(Player player)
	{
		LinkedList<BaseComponent> output = new LinkedList<>();
		// Hover and click events are built once and set on every output piece, including those
		// from slots, replacing any the child set.
		HoverEvent hoverEvent = hoverText != null ? hoverText.build(player) : null;
        ClickEvent clickEvent = clickAction != null ? clickAction.toClickEvent() : null;

		int nextIndex = 0;
		int componentSize = components.length;

		for (ParsedPlaceholder placeholder : placeholders)
		{
			// Fixed components up to the slot's index are copied with duplicate() so the stored
			// array is never changed; for Hi {name}! the index is 1, so Hi comes before the name
			// and ! after.
			if (placeholder.index != 0)
			{
				for (; nextIndex < placeholder.index; nextIndex++)
				{
					BaseComponent component = components[nextIndex].duplicate();
					if (hoverEvent != null)
					{
						component.setHoverEvent(hoverEvent);
					}
					if (clickEvent != null)
					{
						component.setClickEvent(clickEvent);
					}
					output.add(component);
				}
			}

			/**
			 * Add the resolved text of the placeholder
			 */

			FormattedText childText = resolve(placeholder);
			if (childText == null || childText.isBlank())
            {
                continue;
            }

			// The child returns fresh duplicates, so editing them here does not reach the child's
			// own components.
			for (BaseComponent component : childText.buildComponents(player))
			{
				if (hoverEvent != null)
				{
					component.setHoverEvent(hoverEvent);
				}
                if (clickEvent != null)
                {
                    component.setClickEvent(clickEvent);
                }

				// Reset-colored child text takes the color of the fixed component just before the
				// slot, or the base color when the slot comes first.
				if (component.getColorRaw() == ChatColor.RESET)
				{
					if (nextIndex != 0)
					{
						BaseComponent inheritComponent = components[nextIndex - 1];
						component.setColor(inheritComponent.getColor());
					}
					else
					{
						component.setColor(baseColor);
					}
				}
				output.add(component);
			}

		}

		for (; nextIndex < componentSize; nextIndex++)
		{
			BaseComponent component = components[nextIndex].duplicate();
			if (hoverEvent != null)
			{
				component.setHoverEvent(hoverEvent);
			}
            if (clickEvent != null)
            {
                component.setClickEvent(clickEvent);
            }
			output.add(component);
		}

		return output;
	}

	public final String toLegacyText()
	{
		// Only texts without slots are cached, since slot output can change between calls; the
		// cache is filled on first use.
		if (placeholders.isEmpty())
        {
            if (cachedLegacyText != null)
            {
                return cachedLegacyText;
            }
			return cachedLegacyText = TextComponent.toLegacyText(components);
        }

		return TextComponent.toLegacyText(toBaseComponents(null));
	}

	public final String toPlainText()
	{
		if (placeholders.isEmpty())
        {
            return TextComponent.toPlainText(components);
        }

		return TextComponent.toPlainText(toBaseComponents(null));
	}

	public final String getLegacyText()
	{
		return toLegacyText();
	}

	private boolean isBlank()
	{
		if ((components.length == 0) && placeholders.isEmpty())
        {
            return true;
        }
		return false;
	}

	@Override
	public final void onChanged(String name)
	{
		// Entries are copied first so listeners may add or remove others during the callback; each
		// receives the name it registered with, not the one passed in.
		for (Map.Entry<TextListener, String> listener : new ArrayList<>(listeners.entrySet()))
		{
			listener.getKey().onChanged(listener.getValue());
		}
	}
}
