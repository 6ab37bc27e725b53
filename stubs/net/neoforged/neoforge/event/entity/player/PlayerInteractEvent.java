// Stand-in for NeoForge: events about a player using the world.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class PlayerInteractEvent {
    /**
     * Not cancellable here, unlike NeoForge's.
     */
    public static class LeftClickBlock extends EntityEvent {
        public LeftClickBlock(Entity player) {
            super(player);
        }
    }
}
