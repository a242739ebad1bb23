// Stand-in for brigadier's Suggestions: the suggested texts and where in the input they start.
package com.mojang.brigadier.suggestion;

import java.util.*;

public record Suggestions(int start, List<String> texts) {
}
