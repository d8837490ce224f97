// Stand-in for Minecraft's text colours that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
