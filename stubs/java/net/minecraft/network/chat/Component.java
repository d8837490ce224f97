// Stand-in for Minecraft: text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the client shows it, in its selected language. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
