// Stand-in for the jutsu mod's explosion-release item: C1 clay flies to the target marked on its caster.
package net.nydomod.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemBakuton extends ItemJutsu {
    public static final Jutsu CLAY = new Jutsu('B', "bakuton_c1", "C1 Clay", 40, SEM_CARGA, 0, ItemBakuton::argila);

    public ItemBakuton() {
        super("bakuton", "Bakuton");
    }

    private static boolean argila(LivingEntity npc, ItemStack pilha, float power) {
        int marcado = npc.getPersistentData().m_128451_("BakutonC1MarkedTargetId");
        if (npc.m_9236_().m_6815_(marcado) instanceof LivingEntity alvo) {
            alvo.m_6469_(new DamageSource(npc), 4 * power);
        }
        return true;
    }
}
