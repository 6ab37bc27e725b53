// Stand-in for NeoForge: posted when something dies.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingDeathEvent extends EntityEvent {
    public LivingDeathEvent(Entity entity) {
        super(entity);
    }
}
