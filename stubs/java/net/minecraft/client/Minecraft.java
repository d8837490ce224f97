// Stand-in for Minecraft's client: the local player, a font and the language.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public final Font font = new Font();
    private final LanguageManager languageManager = new LanguageManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
