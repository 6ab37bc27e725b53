// Stand-in for NeoForge: posted when a player attacks something.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class AttackEntityEvent extends EntityEvent {
    /**
     * Holds only the attacker; NeoForge's event also gives the target.
     */
    public AttackEntityEvent(Entity player) {
        super(player);
    }
}
