// Stand-in for Forge's living-entity events, with the one posted on each tick.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
    private final LivingEntity entidade;

    public LivingEvent(LivingEntity entidade) {
        this.entidade = entidade;
    }

    public LivingEntity getEntity() {
        return entidade;
    }

    public static class LivingTickEvent extends LivingEvent {
        public LivingTickEvent(LivingEntity entidade) {
            super(entidade);
        }
    }
}
