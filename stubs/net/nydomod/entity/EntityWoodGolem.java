// Stand-in for the jutsu mod's wood golem: a mount that hits hard in melee; it comes out invulnerable.
package net.nydomod.entity;

import net.minecraft.world.level.Level;

public final class EntityWoodGolem {
    private EntityWoodGolem() {
    }

    public static class EC extends EntityShieldBase {
        public EC(Level nivel) {
            super(nivel, "Wood Golem", 60.0F);
            ataque = 8.0F;
            m_20331_(true);
        }
    }
}
