// Stand-in for the jutsu mod's shield: a living entity its caster rides, gone once destroyed.
package net.nydomod.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityShieldBase extends LivingEntity {
    public EntityShieldBase(Level nivel, String nome, float vida) {
        super(nivel, nome, vida);
    }

    @Override
    protected void aoMorrer() {
        m_146870_();
    }
}
