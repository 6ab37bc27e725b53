// Stand-in for NeoForge: events about an explosion.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

import java.util.List;

public class ExplosionEvent {
    /** Posted before an explosion hits; whatever is taken out of the list is left unhurt. */
    public static class Detonate extends Event {
        private final List<Entity> affectedEntities;

        public Detonate(List<Entity> affectedEntities) {
            this.affectedEntities = affectedEntities;
        }

        public List<Entity> getAffectedEntities() {
            return affectedEntities;
        }
    }
}
