// Stand-in for the NeoForge loader: posted on the mod bus when the client sets up.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
