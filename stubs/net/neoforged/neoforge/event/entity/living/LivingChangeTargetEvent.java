// Stand-in for NeoForge: posted when a mob picks a target; cancelling it stops that.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends Event implements ICancellableEvent {
    private final Entity newTarget;

    public LivingChangeTargetEvent(Entity newTarget) {
        this.newTarget = newTarget;
    }

    public Entity getNewAboutToBeSetTarget() {
        return newTarget;
    }
}
