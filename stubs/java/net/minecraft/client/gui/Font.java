// Stand-in for Minecraft's font: every character is CHAR_WIDTH pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * CHAR_WIDTH;
    }
}
