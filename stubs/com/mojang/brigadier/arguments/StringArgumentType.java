// Stand-in for brigadier's StringArgumentType (greedy strings only).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.*;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType greedyString() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /**
     * Brigadier parses from a StringReader, not a finished string.
     */
    public String parse(String text) { return text; }

    public boolean greedy() { return true; }
}
