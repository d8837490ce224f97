// Stand-in for Minecraft's GUI painter: paints into an image of the GUI size and keeps a line per
// call. Text is drawn as one block a character, since the stand-in has no glyphs.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public final class GuiGraphics {
    public final BufferedImage image;
    public final List<String> calls = new ArrayList<>();
    private final Graphics2D painter;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        painter = image.createGraphics();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
        painter.setColor(new Color(color, true));
        painter.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String string = text.getString();
        calls.add(String.format("text %d,%d #%08X \"%s\"", x, y, color, string));
        painter.setColor(new Color(color, true));
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) != ' ') {
                painter.fillRect(x + i * Font.CHAR_WIDTH, y, Font.CHAR_WIDTH - 1, font.lineHeight - 2);
            }
        }
    }
}
