// Stand-in for Brigadier: a command tree node, a literal word unless it has an argument type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        // A child is added even when one of that name exists; Brigadier merges children that share
        // a name.
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public List<ArgumentBuilder<S>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }
}
