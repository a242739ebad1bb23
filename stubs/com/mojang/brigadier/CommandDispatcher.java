// Stand-in for brigadier's CommandDispatcher: walks the command tree word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;

import java.util.*;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    private record Match<S>(ArgumentBuilder<S> node, int end) {}

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Match<S> match = new Match<>(root, -1);
        do match = match(match, input, source, arguments);
        while (match.end() < input.length() - 1);
        Command<S> command = match.node().getCommand();
        // Brigadier itself reports Unknown command with a cursor position, not this text.
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }

    /** What Tab offers: what the children of the last whole word's node suggest. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Match<S> match = new Match<>(root, -1);
        for (int space; (space = input.indexOf(' ', match.end() + 1)) >= 0; ) {
            Match<S> next = match(match, input, source, arguments);
            if (next.end() != space) break; // a greedy argument is still being typed
            match = next;
        }
        int start = match.end() + 1;
        List<String> texts = new ArrayList<>();
        int from = start;
        for (ArgumentBuilder<S> child : match.node().getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            // This prefix test is case-sensitive; brigadier lowercases both sides for literals.
            if (child.getType() == null && child.getName().startsWith(input.substring(start))) texts.add(child.getName());
            if (child.getSuggestionsProvider() == null) continue;
            Suggestions suggestions = child.getSuggestionsProvider()
                    .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, start)).join();
            // Keeps the start of the last provider that ran; brigadier merges all suggestions into
            // one range covering them.
            from = suggestions.start();
            texts.addAll(suggestions.texts());
        }
        return new Suggestions(from, texts);
    }

    /** A literal naming the next word wins; else an argument parses a word, or the rest if greedy. */
    private Match<S> match(Match<S> previous, String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = previous.end() + 1;
        String word = input.substring(start).split(" ", -1)[0];
        for (ArgumentBuilder<S> child : previous.node().getArguments()) {
            if (child.getRequirement().test(source) && child.getType() == null && child.getName().equals(word)) {
                return new Match<>(child, start + word.length());
            }
        }
        CommandSyntaxException failure = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
        for (ArgumentBuilder<S> child : previous.node().getArguments()) {
            if (!child.getRequirement().test(source) || child.getType() == null) continue;
            String text = child.getType().greedy() ? input.substring(start) : word;
            try {
                arguments.put(child.getName(), child.getType().parse(text));
                return new Match<>(child, start + text.length());
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
