// Stand-in for Brigadier: walks the input's words down the command tree and runs the node it ends
// on. A node whose requirement the source fails is hidden, as in the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, String> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            node = node.children.stream()
                    .filter(child -> (!child.literal || child.name.equals(word)) && child.requirement.test(source))
                    .findFirst()
                    .orElseThrow(() -> unknown(input));
            if (!node.literal) {
                arguments.put(node.name, word);
            }
        }
        if (node.command == null) {
            throw unknown(input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error\n" + input + "<--[HERE]");
    }
}
