/*
 * Drives the EntityWoodGolem.EC, EntityBuddha1000.EC and EntitySnake8Heads.EC mounts whenever an
 * EntityNPCInterface is their m_6688_, on each living tick and each hurt event. On tick it aims
 * the NPC at its m_5448_ target. It moves the NPC while the target is out of a per-mount range,
 * halts it when inside, and fires that mount's attack under a per-mount cooldown. With no live
 * target it halts the NPC and may count down to removing the mount. Three WeakHashMaps keyed by
 * mount carry state between ticks, and the hurt handler only supplies a target for the tick
 * handler to pursue.
 */
package com.lanvelor.nydonpc.combate;

import com.lanvelor.nydonpc.NydoNpc;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.nydomod.entity.EntityBuddha1000;
import net.nydomod.entity.EntitySnake8Heads;
import net.nydomod.entity.EntityWoodGolem;

import noppes.npcs.entity.EntityNPCInterface;

@Mod.EventBusSubscriber(modid = NydoNpc.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PilotoMontaria {

    /**
     * Ranges are compared with the horizontal XZ distance only, so a height difference never
     * affects them.
     */
    private static final double ALCANCE_GOLEM = 12.0;
    private static final double ALCANCE_BUDA = 30.0;
    private static final double ALCANCE_COBRA = 30.0;

    /**
     * Each cooldown is added to the m_46467_ time when an attack fires: a golem attacking at 1000
     * cannot attack again before 1030.
     */
    private static final int RECARGA_GOLEM = 30;
    private static final int RECARGA_BUDA = 20;
    private static final int RECARGA_COBRA = 40;

    /**
     * A missing entry reads as 0, so a mount's first attack is never delayed; weak keys let
     * discarded mounts drop out without cleanup.
     */
    private static final Map<Entity, Long> PROXIMO_ATAQUE = new WeakHashMap<>();

    /** Quanto depois de matar o jogador a montaria some (30s). */
    private static final int SUMIR_APOS_MATAR_TICKS = 20 * 30;

    /**
     * Kept so that contarSumico can later tell whether the target that stopped being live was a
     * Player.
     */
    private static final Map<Entity, LivingEntity> ULTIMO_ALVO = new WeakHashMap<>();

    /**
     * Cleared whenever a live target is found again, which cancels a pending removal.
     */
    private static final Map<Entity, Long> SOME_EM = new WeakHashMap<>();

    private PilotoMontaria() {}

    public static boolean ehMontaria(Entity e) {
        return e instanceof EntityWoodGolem.EC
                || e instanceof EntityBuddha1000.EC
                || e instanceof EntitySnake8Heads.EC;
    }

    @SubscribeEvent
    public static void aoTickMontaria(LivingEvent.LivingTickEvent event) {
        LivingEntity montaria = event.getEntity();
        // Nothing happens when f_46443_ is set on the mount's m_9236_ or when the entity is not
        // one of the three mount types.
        if (montaria.m_9236_().f_46443_ || !ehMontaria(montaria)) return;
        // Mounts whose m_6688_ is not an NPC are left alone.
        if (!(montaria.m_6688_() instanceof EntityNPCInterface npc)) return;

        // This runs on every tick before any target check.
        if (montaria.m_20147_()) montaria.m_20331_(false);

        long agora = montaria.m_9236_().m_46467_();
        LivingEntity alvo = npc.m_5448_();
        // A target counts only while m_6084_ holds and it shares the mount's m_9236_; otherwise
        // the idle branch below runs.
        if (alvo != null && alvo.m_6084_() && alvo.m_9236_() == montaria.m_9236_()) {
            ULTIMO_ALVO.put(montaria, alvo);
            SOME_EM.remove(montaria);
            mirar(npc, alvo);

            // Y is ignored: a target 9 blocks off on X and 12 on Z gives sqrt(81+144)=15, beyond a
            // golem's 12 but within the other two's 30.
            double dx = alvo.m_20185_() - montaria.m_20185_();
            double dz = alvo.m_20189_() - montaria.m_20189_();
            double distancia = Math.sqrt(dx * dx + dz * dz);

            if (distancia > alcance(montaria)) {
                // Out of range, m_21564_ gets 1 where parar would set 0, and the early return
                // skips any attack this tick.
                npc.m_21570_(0.0F);
                npc.m_21564_(1.0F);
                return;
            }
            // The NPC is halted before the cooldown check, so it stays put even while waiting to
            // attack.
            parar(npc);

            if (agora < PROXIMO_ATAQUE.getOrDefault(montaria, 0L)) return;
            // The next time is stored before atacar runs, so the cooldown applies whatever the
            // attack does.
            PROXIMO_ATAQUE.put(montaria, agora + recarga(montaria));
            atacar(montaria, npc, alvo);
            return;
        }
        parar(npc);
        contarSumico(montaria, agora);
    }

    /**
     * Starts the countdown once per kill: a remembered Player that is no longer m_6084_ sets
     * removal 600 ticks ahead and is forgotten. Noticed at 5000, the mount gets m_146870_ on the
     * first idle tick at or after 5600. A last target that is not a Player never schedules
     * removal.
     */
    private static void contarSumico(LivingEntity montaria, long agora) {
        LivingEntity ultimo = ULTIMO_ALVO.get(montaria);
        if (ultimo instanceof Player && !ultimo.m_6084_() && !SOME_EM.containsKey(montaria)) {
            SOME_EM.put(montaria, agora + SUMIR_APOS_MATAR_TICKS);
            ULTIMO_ALVO.remove(montaria);
        }
        Long someEm = SOME_EM.get(montaria);
        if (someEm != null && agora >= someEm) {
            SOME_EM.remove(montaria);
            montaria.m_146870_();
        }
    }

    @SubscribeEvent
    public static void aoMontariaApanhar(LivingHurtEvent event) {
        LivingEntity montaria = event.getEntity();
        if (montaria.m_9236_().f_46443_ || !ehMontaria(montaria)) return;
        if (!(montaria.m_6688_() instanceof EntityNPCInterface npc)) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity agressor)) return;
        if (agressor == npc || agressor == montaria || !agressor.m_6084_()) return;
        LivingEntity atual = npc.m_5448_();
        if (atual == null || !atual.m_6084_()) npc.m_6710_(agressor);
    }

    private static void atacar(LivingEntity montaria, EntityNPCInterface npc, LivingEntity alvo) {
        if (montaria instanceof EntityWoodGolem.EC golem) {
            golem.m_21011_(InteractionHand.MAIN_HAND, true);
            golem.m_7327_(alvo);
        } else if (montaria instanceof EntityBuddha1000.EC buda) {
            buda.shootArms();
        } else if (montaria instanceof EntitySnake8Heads.EC) {
            // The snake fires by adding a new EntitySnakeHead built from the NPC and the target to
            // the mount's m_9236_.
            montaria.m_9236_().m_7967_(new EntitySnake8Heads.EntitySnakeHead(npc, alvo));
        }
    }

    /**
     * Any mount that is neither a golem nor a Buddha gets the snake values, here and in recarga.
     */
    private static double alcance(LivingEntity montaria) {
        if (montaria instanceof EntityWoodGolem.EC) return ALCANCE_GOLEM;
        if (montaria instanceof EntityBuddha1000.EC) return ALCANCE_BUDA;
        return ALCANCE_COBRA;
    }

    private static int recarga(LivingEntity montaria) {
        if (montaria instanceof EntityWoodGolem.EC) return RECARGA_GOLEM;
        if (montaria instanceof EntityBuddha1000.EC) return RECARGA_BUDA;
        return RECARGA_COBRA;
    }

    private static void parar(EntityNPCInterface npc) {
        npc.m_21570_(0.0F);
        npc.m_21564_(0.0F);
    }

    /**
     * Aims from m_20188_ at the middle of the target's height. The yaw is atan2(dz,dx) minus 90
     * degrees, so a target straight along +Z gives 90-90=0. The pitch is negated, so a higher
     * target gives a negative value.
     */
    private static void mirar(LivingEntity npc, LivingEntity alvo) {
        double dx = alvo.m_20185_() - npc.m_20185_();
        double dz = alvo.m_20189_() - npc.m_20189_();
        double dy = (alvo.m_20186_() + alvo.m_20206_() * 0.5) - npc.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        npc.m_146922_(yaw);
        npc.m_5616_(yaw);
        npc.m_146926_(pitch);
    }
}
