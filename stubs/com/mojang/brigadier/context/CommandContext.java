// Stand-in for brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.util.*;

public record CommandContext<S>(S source, Map<String, Object> arguments) {
    public S getSource() { return source; }

    /**
     * A missing name gives null; brigadier throws.
     */
    public <V> V getArgument(String name, Class<V> type) { return type.cast(arguments.get(name)); }
}
