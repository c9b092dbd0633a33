// Stand-in for the jutsu mod's thousand-armed buddha: a mount whose arms strike its rider's target; it comes out invulnerable.
package net.nydomod.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public final class EntityBuddha1000 {
    private EntityBuddha1000() {
    }

    public static class EC extends EntityShieldBase {
        public EC(Level nivel) {
            super(nivel, "Thousand-Armed Buddha", 80.0F);
            m_20331_(true);
        }

        public void shootArms() {
            if (m_6688_() instanceof Mob rider && rider.m_5448_() != null) {
                rider.m_5448_().m_6469_(new DamageSource(this), 6.0F);
            }
        }
    }
}
