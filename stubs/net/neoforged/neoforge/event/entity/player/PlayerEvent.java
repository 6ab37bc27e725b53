// Stand-in for NeoForge: events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class PlayerEvent {
    public static class PlayerLoggedInEvent extends EntityEvent {
        public PlayerLoggedInEvent(Entity player) {
            super(player);
        }
    }

    public static class PlayerLoggedOutEvent extends EntityEvent {
        public PlayerLoggedOutEvent(Entity player) {
            super(player);
        }
    }
}
