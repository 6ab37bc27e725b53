package com.example.examplemod;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Common entry point; it registers the teleport, home and AFK handlers on the game's event bus.
 */
@Mod(Nextpaneoforge.MODID)
public class Nextpaneoforge {
    public static final String MODID = "nextpaneoforge";

    public Nextpaneoforge(IEventBus modEventBus, ModContainer container) {
        // Registering the class, not an instance, subscribes only its static event handler
        // methods.
        NeoForge.EVENT_BUS.register(TeleportRequests.class);
    }
}
