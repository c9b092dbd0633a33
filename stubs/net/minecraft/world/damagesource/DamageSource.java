// Stand-in for Minecraft's damage source: who caused the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causador;

    public DamageSource(Entity causador) {
        this.causador = causador;
    }

    public Entity m_7639_() {
        return causador;
    }
}
