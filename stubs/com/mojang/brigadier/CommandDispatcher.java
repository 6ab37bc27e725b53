// Stand-in for Brigadier: the command tree; a typed line walks it a word a node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs a line typed without its leading slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S> parent = node;
            node = null;
            for (ArgumentBuilder<S> child : parent.getArguments()) {
                // The first child in list order wins, and an argument child matches any word;
                // Brigadier tries a matching literal before arguments.
                if (child.getType() != null || child.getName().equals(word)) {
                    if (child.getType() != null) arguments.put(child.getName(), child.getType().parse(word));
                    node = child;
                    break;
                }
            }
            if (node == null) break;
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: /" + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
