// Stand-in for FancyModLoader's @EventBusSubscriber: a class that the loader registers on the game event bus.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    String modid();
}
