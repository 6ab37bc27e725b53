// Stand-in for NeoForge: posted before something takes damage; cancelling it blocks the damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingIncomingDamageEvent extends EntityEvent implements ICancellableEvent {
    public LivingIncomingDamageEvent(Entity entity) {
        super(entity);
    }
}
