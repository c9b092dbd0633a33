// Stand-in for Forge's event posted when an entity leaves a level.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * Extends Event directly, unlike Forge's EntityEvent subclass, so EntityEvent listeners never get
 * it.
 */
public class EntityLeaveLevelEvent extends Event {
    private final Entity entidade;
    private final Level nivel;

    public EntityLeaveLevelEvent(Entity entidade, Level nivel) {
        this.entidade = entidade;
        this.nivel = nivel;
    }

    public Entity getEntity() {
        return entidade;
    }

    public Level getLevel() {
        return nivel;
    }
}
