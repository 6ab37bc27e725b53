/*
 * Client-only entry point: it adds an empty client setup listener to the mod event bus and
 * supplies NeoForge's generic configuration screen as this mod's config screen.
 */
package com.example.examplemod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = Nextpaneoforge.MODID, dist = Dist.CLIENT)
public class NextpaneoforgeClient {
    public NextpaneoforgeClient(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(this::clientSetup);

        // The factory builds a new screen on each request from the mod container and the screen to
        // return to.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (containerInstance, parentScreen) -> new ConfigurationScreen(containerInstance, parentScreen)
        );
    }

    private void clientSetup(final FMLClientSetupEvent event) {
    }
}
