// Stand-in for the jutsu mod's eight-headed snake: a mount that sends heads to bite its rider's target; it comes out invulnerable.
package net.nydomod.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class EntitySnake8Heads {
    private EntitySnake8Heads() {
    }

    public static class EC extends EntityShieldBase {
        public EC(Level nivel) {
            super(nivel, "Eight-Headed Snake", 70.0F);
            m_20331_(true);
        }
    }

    /** A head that bites its target on its first tick, then is gone. */
    public static class EntitySnakeHead extends Entity {
        private final LivingEntity dono;
        private final LivingEntity alvo;

        public EntitySnakeHead(LivingEntity dono, LivingEntity alvo) {
            super(dono.m_9236_(), "Snake Head");
            this.dono = dono;
            this.alvo = alvo;
            m_6034_(alvo.m_20185_(), alvo.m_20186_(), alvo.m_20189_());
        }

        @Override
        public void m_8119_() {
            alvo.m_6469_(new DamageSource(dono), 5.0F);
            m_146870_();
        }
    }
}
