// Stand-in for Minecraft: makes command nodes.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;
import net.minecraft.commands.arguments.EntityArgument;

/**
 * Unlike the game, argument ignores its type, so the node accepts any word.
 */
public final class Commands {
    private Commands() {
    }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, true);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, EntityArgument type) {
        return new ArgumentBuilder<>(name, false);
    }
}
