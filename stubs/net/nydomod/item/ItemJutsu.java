// Stand-in for the jutsu mod's jutsu item: it holds jutsus and creates them in the level for an NPC.
package net.nydomod.item;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemJutsu extends Item {
    private static final Logger LOG = LoggerFactory.getLogger("NydoMod");

    public interface IJutsuCallback {
        float getPowerupDelay();

        float getMaxPower();

        float getBasePower();
    }

    /** How a jutsu charges: one power more every powerupDelay ticks held (0 = no charge), from base up to max. */
    public record Carga(float getPowerupDelay, float getBasePower, float getMaxPower) implements IJutsuCallback {
    }

    public static final Carga SEM_CARGA = new Carga(0, 1, 1);

    /** What a jutsu does in the level when it comes out; false when it could not. */
    public interface Efeito {
        boolean criar(LivingEntity npc, ItemStack pilha, float power);
    }

    public static class Jutsu {
        public final char rank;
        public final String unlocalizedName;
        public final float chakraUsage;
        public final IJutsuCallback jutsu;
        private final String nome;
        private final float powerMinimo;
        private final Efeito efeito;

        public Jutsu(char rank, String unlocalizedName, String nome, float chakraUsage, IJutsuCallback jutsu,
                     float powerMinimo, Efeito efeito) {
            this.rank = rank;
            this.unlocalizedName = unlocalizedName;
            this.nome = nome;
            this.chakraUsage = chakraUsage;
            this.jutsu = jutsu;
            this.powerMinimo = powerMinimo;
            this.efeito = efeito;
        }

        public Component getName() {
            return Component.m_237113_(nome);
        }
    }

    public ItemJutsu(String id, String nome) {
        super(new ResourceLocation("nydomod", id), nome);
    }

    /** A jutsu does not come out below the power it needs. */
    public boolean tryCreateJutsuAsNydoNpc(ItemStack pilha, Jutsu jutsu, LivingEntity npc, float power) {
        if (power < jutsu.powerMinimo || !jutsu.efeito.criar(npc, pilha, power)) {
            return false;
        }
        LOG.info("{} used {} (power {})", npc.m_7755_().getString(), jutsu.nome, power);
        return true;
    }

    /** Hurts the caster's target by dano for each power. */
    public static Efeito ataque(float dano) {
        return (npc, pilha, power) -> {
            if (npc instanceof Mob mob && mob.m_5448_() != null) {
                mob.m_5448_().m_6469_(new DamageSource(npc), dano * power);
            }
            return true;
        };
    }

    /** Puts a new shield or mount where the caster stands, with the caster riding it. */
    public static Efeito montar(Function<Level, LivingEntity> fabrica) {
        return (npc, pilha, power) -> {
            LivingEntity montaria = fabrica.apply(npc.m_9236_());
            montaria.m_6034_(npc.m_20185_(), npc.m_20186_(), npc.m_20189_());
            npc.m_9236_().m_7967_(montaria);
            return npc.m_7998_(montaria, true);
        };
    }
}
