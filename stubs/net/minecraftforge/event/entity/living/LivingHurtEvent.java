// Stand-in for Forge's event posted before a living entity takes damage; cancelling it stops the damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends LivingEvent {
    private final DamageSource fonte;

    public LivingHurtEvent(LivingEntity entidade, DamageSource fonte) {
        super(entidade);
        this.fonte = fonte;
    }

    public DamageSource getSource() {
        return fonte;
    }
}
