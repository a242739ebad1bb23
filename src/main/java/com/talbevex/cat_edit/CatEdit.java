/*
 * NeoForge mod entry point for the mod id cat_edit; loading it constructs this class, whose
 * constructor only logs a startup message.
 */
package com.talbevex.cat_edit;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("cat_edit")
public class CatEdit {

    public static final String MOD_ID = "cat_edit";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public CatEdit(IEventBus modEventBus) {
        LOGGER.info("Няв! Я просто котик. Тут нічого цікавого ;)");
    }
}
