// Stand-in for the jutsu mod's ninjutsu item: the Rasengan, a ball held in the hand until it reaches the target.
package net.nydomod.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public class ItemNinjutsu extends ItemJutsu {
    public static final Jutsu RASENGAN = new Jutsu('A', "rasengan", "Rasengan", 20, new Carga(20, 1, 6), 1,
            ItemNinjutsu::rasengan);
    private static final String TAG_BOLA = "RasenganEntityId";
    /** Squared reach of the ball from the hand. */
    private static final double ALCANCE_SQR = 9.0;

    public ItemNinjutsu() {
        super("ninjutsu", "Ninjutsu");
    }

    private static boolean rasengan(LivingEntity npc, ItemStack pilha, float power) {
        Bola bola = new Bola(npc, pilha, 3 * power);
        npc.m_9236_().m_7967_(bola);
        pilha.m_41784_().m_128405_(TAG_BOLA, bola.m_19879_());
        return true;
    }

    /** Lives while its stack is in the owner's off-hand; hits a target within reach, then is gone. */
    private static final class Bola extends Entity {
        private final LivingEntity dono;
        private final ItemStack pilha;
        private final float dano;

        Bola(LivingEntity dono, ItemStack pilha, float dano) {
            super(dono.m_9236_(), "Rasengan");
            this.dono = dono;
            this.pilha = pilha;
            this.dano = dano;
        }

        @Override
        public void m_8119_() {
            if (dono.m_6844_(EquipmentSlot.OFFHAND) != pilha || !dono.m_6084_()) {
                sumir();
            } else if (dono instanceof Mob mob && mob.m_5448_() != null && mob.m_20280_(mob.m_5448_()) <= ALCANCE_SQR) {
                mob.m_5448_().m_6469_(new DamageSource(dono), dano);
                sumir();
            }
        }

        private void sumir() {
            pilha.m_41784_().m_128473_(TAG_BOLA);
            m_146870_();
        }
    }
}
