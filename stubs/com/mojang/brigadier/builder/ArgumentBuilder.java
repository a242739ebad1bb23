// Stand-in for brigadier's literal and argument builders, folded into one; a builder is also the built node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.function.*;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;
    private SuggestionProvider<S> suggestionsProvider;

    /** A literal has no type: it is the word name itself. */
    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Appends even if a child of this name exists; brigadier merges the two.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Literals take a provider here too; in brigadier only RequiredArgumentBuilder has suggests.
     */
    public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    public String getName() { return name; }

    public ArgumentType<?> getType() { return type; }

    public List<ArgumentBuilder<S>> getArguments() { return arguments; }

    public Predicate<S> getRequirement() { return requirement; }

    public Command<S> getCommand() { return command; }

    public SuggestionProvider<S> getSuggestionsProvider() { return suggestionsProvider; }
}
