// Stand-in for FancyModLoader's @Mod: the class that the loader constructs with the mod event bus.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
