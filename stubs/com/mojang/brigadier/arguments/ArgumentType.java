// Stand-in for brigadier's ArgumentType: parses one word, or the whole rest when greedy.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.*;

public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() { return false; }
}
