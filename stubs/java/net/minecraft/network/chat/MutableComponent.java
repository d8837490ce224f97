// Stand-in for Minecraft: text with appended parts and a style. A translated text resolves
// through the client's lang files, a missing key shows the key, and %s takes the arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<String> appended = new ArrayList<>();
    public ChatFormatting style;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(String text) {
        appended.add(text);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        String own = args == null ? text : String.format(
                Minecraft.getInstance().getLanguageManager().getOrDefault(text),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
        return own + String.join("", appended);
    }

    @Override
    public String toString() {
        return getString();
    }
}
