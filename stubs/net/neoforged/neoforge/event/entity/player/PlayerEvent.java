// Stand-in for NeoForge: events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class PlayerEvent {
    /** Posted when a player logs in. */
    public static class PlayerLoggedInEvent extends EntityEvent {
        public PlayerLoggedInEvent(Entity player) {
            super(player);
        }
    }
}
