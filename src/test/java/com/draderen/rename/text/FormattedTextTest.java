package com.draderen.rename.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.junit.jupiter.api.Test;

class FormattedTextTest {
    private static String legacy(String text) {
        return new FormattedText(text).toLegacyText();
    }

    @Test
    void readsColorAndFormatCodes() {
        // An RGB color as colorize writes it, its digits in either case.
        assertEquals("§x§f§f§8§8§0§0Amber", legacy("§X§F§F§8§8§0§0Amber"));
        // Formats add to the color, a new color clears them, codes fold to lower case and an
        // unknown code is dropped.
        assertEquals("§cA§c§lB§9C", legacy("&cA&lB&9C"));
        assertEquals("§cAB", legacy("&CA&zB"));
    }

    @Test
    void includesChildrenAndEscapes() {
        FormattedText text = new FormattedText("&6A {child} \\{child} \\&cB {missing}")
                .setChild("child", new FormattedText("C&lD"));
        // A child without a color takes the one before it; escaped characters stay as text.
        assertEquals("§6A §6C§6§lD§6 {child} &cB ", text.toLegacyText());
        text.setChild("child", new FormattedText("&cE"));
        assertEquals("§6A §cE§6 {child} &cB ", text.toLegacyText());
        // A nested pair stays whole in the placeholder's name.
        assertEquals("§rA §rB", new FormattedText("A {x{y}z}").setChild("x{y}z", new FormattedText("B")).toLegacyText());
    }

    @Test
    void hoverAndClickReachEveryComponent() {
        FormattedText text = new FormattedText("&6A {child}").setChild("child", new FormattedText("B"))
                .setHoverText(new LineContainer(new FormattedText("one"), new FormattedText("&ctwo")));
        text.clickAction = new ClickAction(ClickEvent.Action.RUN_COMMAND, "/help");
        BaseComponent[] components = text.toBaseComponents(null);
        assertEquals(2, components.length);
        for (BaseComponent component : components) {
            assertEquals("one\ntwo", TextComponent.toPlainText(component.getHoverEvent().getValue()));
            assertEquals("/help", component.getClickEvent().getValue());
        }
    }
}
