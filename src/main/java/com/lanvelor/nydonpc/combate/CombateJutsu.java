package com.lanvelor.nydonpc.combate;

import com.lanvelor.nydonpc.NydoNpc;
import com.lanvelor.nydonpc.dados.CatalogoJutsus;
import com.lanvelor.nydonpc.dados.DadosNpc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.nydomod.Chakra;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;
import net.nydomod.entity.EntityShieldBase;
import net.nydomod.item.ItemBakuton;
import net.nydomod.item.ItemJutsu;
import net.nydomod.item.ItemNinjutsu;

import noppes.npcs.entity.EntityNPCInterface;

/**
 * Faz o NPC usar os jutsus de verdade.
 *
 * <ul>
 *   <li>{@link #aoTick}: decide e lan\u00e7a jutsu; regenera o chakra;
 *   <li>{@link #aoSairDoMundo}: salva o chakra e descarta o estado de um NPC
 *       que sai do mundo;
 *   <li>{@link #invalidar}: salva o chakra e descarta o estado quando o
 *       wrapper \u00e9 recriado.
 * </ul>
 *
 * <p><b>Chakra:</b> a regenera\u00e7\u00e3o \u00e9 {@code add(max*taxa)} a cada segundo:
 * 1.5%/s em combate, 4%/s parado.
 *
 * <p>O estado mora num {@link WeakHashMap} sobre a entidade — some sozinho
 * quando o NPC desaparece.
 */
@Mod.EventBusSubscriber(modid = NydoNpc.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombateJutsu {

    /**
     * Decision cadence in game ticks. An attempt happens at most every 10 ticks and proceeds with
     * chance CHANCE_USAR, so a ready NPC with a valid target tries about once every 20 ticks on
     * average.
     */
    private static final int INTERVALO_DECISAO = 10;
    private static final float CHANCE_USAR = 0.5f;
    /** Intervalo m\u00ednimo entre 2 jutsus num mesmo NPC. */
    private static final int PAUSA_APOS_JUTSU = 30;
    /** Carga do jutsu de charge: o NPC segura de 2s a 5s. */
    private static final int CARGA_MIN_TICKS = 40;
    /**
     * Both bounds are inclusive. iniciarPreparo draws 40 plus a value from 0 to 60, giving 40..100
     * ticks.
     */
    private static final int CARGA_MAX_TICKS = 100;
    /** 1.5%/s em combate, 4%/s parado. */
    private static final double REGEN_COMBATE = 0.015;
    /**
     * Fractions of chakraMax added every 20 ticks. For example, chakraMax 200 gives +3 per second
     * with a target and +8 without one.
     */
    private static final double REGEN_PARADO = 0.04;
    /** Falhas seguidas que desligam o jutsu s\u00f3 naquele NPC (ver
     *  {@link EstadoCombate#falhasSeguidas}). */
    private static final int MAX_FALHAS_SEGUIDAS = 3;
    /**
     * Persistent-data key holding the target's entity id. It is written at decision time and again
     * at launch.
     */
    private static final String TAG_ALVO_C1 = "BakutonC1MarkedTargetId";
    private static final int CARGA_RASENGAN_TICKS = 100;
    /**
     * Upper bound on holding the Rasengan: 200 ticks = 10 s counted from segurarNaMao.
     */
    private static final int MAO_MAX_TICKS = 200;
    private static final String TAG_RASENGAN_ID = "RasenganEntityId";
    /** 5 min para a montaria morta voltar a ser invoc\u00e1vel. */
    private static final int ESPERA_MONTARIA_MORTA = 6000;
    /** Modificador de lentid\u00e3o aplicado no NPC enquanto carrega um jutsu. */
    private static final UUID ID_LENTIDAO =
            UUID.fromString("5b1c1e7a-3f0e-4c7e-9a51-6e2a4a1d0b01");

    /**
     * Besides the weak keys, invalidar and aoSairDoMundo remove entries explicitly so the chakra
     * is saved and the offhand restored before the state goes away.
     */
    private static final Map<Entity, EstadoCombate> ESTADOS = new WeakHashMap<>();

    private CombateJutsu() {
    }

    /**
     * O wrapper foi recriado: salva o chakra atual no storage (a inst\u00e2ncia
     * nova l\u00ea de l\u00e1), aborta a carga e descarta o estado.
     */
    public static void invalidar(Entity npc) {
        // Removing the entry first means the next tick rebuilds the state through montarEstado,
        // which reads the chakra saved here.
        EstadoCombate est = ESTADOS.remove(npc);
        // Saved only if chakra was loaded for this state, as in aoSairDoMundo; the Rasengan is only
        // ever held after that.
        if (est != null && est.chakraIniciado && npc instanceof LivingEntity vivo) {
            DadosNpc.salvarChakraAtual(npc,
                    Chakra.pathway(vivo).getAmount());
            // devolve o que estava na m\u00e3o antes do Rasengan
            devolverMao(vivo, est);
            // aborta a carga: o estado novo n\u00e3o sabe dela e a lentid\u00e3o ficaria
            cancelarPreparo(vivo, est);
        }
    }

    @SubscribeEvent
    public static void aoTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityNPCInterface npc) || npc.m_9236_().f_46443_) {
            return;
        }
        // Built lazily on the first tick this entity is seen.
        EstadoCombate est = ESTADOS.computeIfAbsent(npc, CombateJutsu::montarEstado);
        // An NPC without usable jutsus never has its chakra max overwritten or saved.
        if (est.jutsus.isEmpty()) {
            return; // sem jutsu: nem o chakra \u00e9 tocado
        }

        Chakra.Pathway chakra = Chakra.pathway(npc);
        // Runs once per state. clear comes before add so the stored amount replaces what the
        // pathway held instead of adding to it.
        if (!est.chakraIniciado) {
            // Define o m\u00e1ximo e carrega o chakra salvo.
            chakra.setMax(est.chakraMax);
            chakra.clear();
            chakra.add(DadosNpc.lerChakraAtual(npc, est.chakraMax));
            est.chakraIniciado = true;
        }

        // The morto flag makes the death reset run once per death. It is cleared on the first
        // living tick.
        if (!npc.m_6084_() || npc.isKilled()) {
            if (!est.morto) zerarNaMorte(npc, est, chakra);
            return;
        }
        // vivo: fluxo normal
        est.morto = false;
        long agora = npc.m_9236_().m_46467_();

        // Escudo expirado ou derrubado: registra o cooldown e zera.
        if (est.escudo != null) {
            // The cooldown starts only here, because tickPreparo parked it at Long.MAX_VALUE while
            // the shield was up.
            if (!est.escudo.m_6084_()) {
                est.liberaEm.put(est.jutsuEscudo.descriptor().id(),
                        agora + cooldown(est, est.jutsuEscudo));
                est.escudo = null;
                est.jutsuEscudo = null;
            } else if (agora >= est.escudoAte) {
                // tempo do jutsu acabou: remove o escudo
                est.escudo.m_146870_();
            }
        }

        // Regenera\u00e7\u00e3o a cada segundo.
        if (npc.f_19797_ % 20 == 0) {
            // Having a current target counts as being in combat.
            double taxa = npc.m_5448_() != null ? REGEN_COMBATE : REGEN_PARADO;
            chakra.add(est.chakraMax * taxa);
            // Saved every second so a reload or wrapper rebuild resumes from this amount.
            DadosNpc.salvarChakraAtual(npc, chakra.getAmount());
        }

        // Montaria morta: registra a espera (5 min) e zera.
        if (est.montaria != null && !est.montaria.m_6084_()) {
            // Only a montaria with no health left gets the 6000-tick wait. One that stopped being
            // alive some other way is forgotten and keeps the cooldown set at launch.
            if (est.montaria.m_21223_() <= 0) {
                est.liberaEm.put(est.jutsuMontaria.descriptor().id(),
                        agora + ESPERA_MONTARIA_MORTA);
            }
            est.montaria = null;
            est.jutsuMontaria = null;
        }

        // montado numa montaria: n\u00e3o faz mais nada
        if (PilotoMontaria.ehMontaria(npc.m_20202_())) {
            return;
        }

        // Rasengan na m\u00e3o: espera a bola sumir ou o tempo da m\u00e3o acabar.
        if (est.maoJutsu != null) {
            // These early returns keep at most one jutsu in flight: no new decision while the hand
            // is held or a charge runs.
            tickMao(npc, est, agora);
            return;
        }

        // carregando: olha para o alvo e espera o tiro sair
        if (est.preparando != null) {
            tickPreparo(npc, est, chakra, agora);
            return;
        }

        if (agora < est.proximaDecisao) {
            return;
        }
        // Rescheduled before the target checks, so a failed check still waits INTERVALO_DECISAO.
        est.proximaDecisao = agora + INTERVALO_DECISAO;

        LivingEntity alvo = npc.m_5448_();
        // Memoriza o alvo para o Bakuton C1 acompanhar a argila do NPC.
        if (alvo != null && est.temArgila) {
            // Stored whenever the NPC owns the clay jutsu, even if no attack follows this round.
            npc.getPersistentData().m_128405_(TAG_ALVO_C1, alvo.m_19879_());
        }
        if (alvo == null || !alvo.m_6084_() || !npc.m_21574_().m_148306_(alvo)) {
            return;
        }
        // A roll above 0.5 skips this round.
        if (npc.m_217043_().m_188501_() > CHANCE_USAR) {
            return;
        }

        NYDOCustomNpcJutsuCatalog.Entry escolhido = escolher(npc, est, chakra, alvo, agora);
        if (escolhido == null) {
            return;
        }

        iniciarPreparo(npc, est, escolhido, alvo);
    }

    private static EstadoCombate montarEstado(Entity npc) {
        EstadoCombate est = new EstadoCombate();
        // Restaura a m\u00e3o que ficou ocupada com o Rasengan, se o NPC foi salvo
        // no meio do uso.
        if (npc instanceof LivingEntity vivo && DadosNpc.temMaoGuardada(npc)) {
            // Restores the offhand saved by segurarNaMao if the NPC was saved mid-use. This runs
            // before the jutsu list is read, so it also happens for NPCs with no jutsus left.
            vivo.m_8061_(EquipmentSlot.OFFHAND, DadosNpc.lerMaoGuardada(npc));
            DadosNpc.limparMaoGuardada(npc);
        }
        est.chakraMax = DadosNpc.lerChakraMax(npc);

        Map<String, int[]> config = DadosNpc.lerConfig(npc);
        List<String> chaves = DadosNpc.lerJutsus(npc);
        if (chaves.isEmpty()) {
            return est;
        }
        Map<String, NYDOCustomNpcJutsuCatalog.Entry> porChave = new HashMap<>();
        for (NYDOCustomNpcJutsuCatalog.Entry e : NYDOCustomNpcJutsuCatalog.all()) {
            // Incompatible entries never enter the map, so their keys in the NPC's list are
            // skipped below.
            if (CatalogoJutsus.compativel(e)) porChave.put(e.stableKey(), e);
        }
        for (String chave : chaves) {
            NYDOCustomNpcJutsuCatalog.Entry e = porChave.get(chave);
            if (e == null) continue;
            est.jutsus.add(e);
            int[] v = config.get(chave);
            // Sem entrada de config = defaults.
            int cdSeg = v != null ? v[0] : CatalogoJutsus.cooldownPadraoSeg(e);
            int durSeg = v != null ? v[1] : CatalogoJutsus.duracaoPadraoSeg(e);
            est.cooldownTicks.put(e.descriptor().id(), cdSeg * 20);
            est.duracaoTicks.put(e.descriptor().id(), Math.max(1, durSeg) * 20);
            // Identity comparison against the catalog constant.
            if (e.jutsu() == ItemBakuton.CLAY) est.temArgila = true;
        }
        return est;
    }

    private static long cooldown(EstadoCombate est, NYDOCustomNpcJutsuCatalog.Entry e) {
        // Falls back to the descriptor's own cooldown when no entry was built for this id.
        return est.cooldownTicks.getOrDefault(e.descriptor().id(),
                e.descriptor().action().cooldownTicks());
    }

    /**
     * NPC morreu: aborta a carga, devolve a m\u00e3o, esquece escudo, montaria,
     * falhas e cooldowns e enche o chakra.
     */
    private static void zerarNaMorte(EntityNPCInterface npc, EstadoCombate est,
                                     Chakra.Pathway chakra) {
        // Cancelling first also removes the slowdown modifier.
        cancelarPreparo(npc, est);
        devolverMao(npc, est);
        est.liberaEm.clear();
        est.quebrados.clear();
        est.falhasSeguidas.clear();
        est.escudo = null;
        est.jutsuEscudo = null;
        est.montaria = null;
        est.jutsuMontaria = null;
        est.proximaDecisao = 0;
        // Refilled and saved so a reload after death also starts full.
        chakra.add(est.chakraMax);
        DadosNpc.salvarChakraAtual(npc, chakra.getAmount());
        est.morto = true;
    }

    /** {@code power} entra no custo do jutsu de charge. */
    private static double custo(NYDOCustomNpcJutsuCatalog.Entry e, float power) {
        // A negative chakraUsage clamps to 0. Usage 10 with power 2.5 costs 25.
        return Math.max(0.0, e.jutsu().chakraUsage * power);
    }

    private static NYDOCustomNpcJutsuCatalog.Entry escolher(
            EntityNPCInterface npc, EstadoCombate est, Chakra.Pathway chakra,
            LivingEntity alvo, long agora) {
        double distSqr = npc.m_20280_(alvo);
        List<NYDOCustomNpcJutsuCatalog.Entry> prontos = new ArrayList<>();
        for (NYDOCustomNpcJutsuCatalog.Entry e : est.jutsus) {
            if (est.quebrados.contains(e.descriptor().id())) continue;
            // A missing entry means ready. Long.MAX_VALUE keeps a shield jutsu out until its
            // shield is gone.
            if (agora < est.liberaEm.getOrDefault(e.descriptor().id(), 0L)) continue;
            if (!e.descriptor().isInRange(distSqr)) continue;
            // S\u00f3 o custo base aqui: o custo com power \u00e9 conferido no disparo.
            if (chakra.getAmount() < e.descriptor().chakraCost()) continue;
            prontos.add(e);
        }
        // Uniform pick among the ready jutsus. Returns null when none is ready.
        return prontos.isEmpty()
                ? null : prontos.get(npc.m_217043_().m_188503_(prontos.size()));
    }

    /**
     * Come\u00e7a a carga. Jutsu de charge ganha power pelo tempo segurado; os
     * outros seguram o {@code windup} fixo. O NPC fica mais lento durante a carga.
     */
    private static void iniciarPreparo(EntityNPCInterface npc, EstadoCombate est,
                                       NYDOCustomNpcJutsuCatalog.Entry e, LivingEntity alvo) {
        ItemJutsu.IJutsuCallback jutsu = e.jutsu().jutsu;
        float atraso = jutsu.getPowerupDelay();
        if (e.jutsu() == ItemNinjutsu.RASENGAN) {
            // Rasengan: carga fixa de 5 s.
            est.ticksPreparo = CARGA_RASENGAN_TICKS;
            // Power = base + ticks / powerupDelay, capped at max. Base 1, delay 20 and 100 ticks
            // give 1 + 5 = 6 before the cap.
            est.powerPreparo = Math.min(jutsu.getMaxPower(),
                    jutsu.getBasePower() + CARGA_RASENGAN_TICKS / atraso);
        } else if (atraso > 0) {
            // Charge normal do NPC: 2s a 5s, aleat\u00f3rio.
            int segurou = CARGA_MIN_TICKS
                    + npc.m_217043_().m_188503_(CARGA_MAX_TICKS - CARGA_MIN_TICKS + 1);
            est.ticksPreparo = segurou;
            est.powerPreparo = Math.min(jutsu.getMaxPower(),
                    jutsu.getBasePower() + segurou / atraso);
        } else {
            // Floored to 1 so every non-charge jutsu spends at least one tick in preparo.
            est.ticksPreparo = Math.max(1, e.descriptor().action().windupTicks());
            est.powerPreparo = e.descriptor().power();
        }
        est.preparando = e;
        est.alvoPreparo = alvo;
        // 75% mais lento
        AttributeInstance vel = npc.m_21051_(Attributes.f_22279_);
        // Looked up by UUID so repeated preparos never stack the modifier. cancelarPreparo removes
        // it by the same UUID.
        if (vel != null && vel.m_22111_(ID_LENTIDAO) == null) {
            // MULTIPLY_TOTAL with -0.75 leaves 25% of the speed.
            vel.m_22118_(new AttributeModifier(ID_LENTIDAO, "nydonpc_preparo",
                    -0.75, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Enquanto a carga corre o NPC olha para o alvo. Alvo sumiu, morreu ou
     * mudou de mundo = carga cancelada.
     */
    private static void tickPreparo(EntityNPCInterface npc, EstadoCombate est,
                                    Chakra.Pathway chakra, long agora) {
        LivingEntity alvo = est.alvoPreparo;
        // A target in another world is detected by reference comparison of the levels.
        if (alvo == null || !alvo.m_6084_() || alvo.m_9236_() != npc.m_9236_()) {
            cancelarPreparo(npc, est);
            return; // o pr\u00f3ximo tick j\u00e1 pode come\u00e7ar outro jutsu
        }
        npc.m_21563_().m_24960_(alvo, 30f, 30f);
        // The NPC turns to the target before the countdown. A charge of 40 fires on the 40th call.
        if (--est.ticksPreparo > 0) {
            return;
        }
        NYDOCustomNpcJutsuCatalog.Entry e = est.preparando;
        float power = est.powerPreparo;
        // Cleared before firing so the slowdown lifts and no preparo remains whatever lancar
        // returns.
        cancelarPreparo(npc, est);

        // Conferido no disparo: o chakra pode ter sumido durante a carga.
        double custo = custo(e, power);
        if (chakra.getAmount() < custo) {
            // No cooldown is recorded here; the jutsu can be chosen again after 10 ticks.
            est.proximaDecisao = agora + INTERVALO_DECISAO;
            return;
        }
        boolean saiu = lancar(npc, est, e, alvo, power);
        if (saiu) {
            // Chakra is spent only when the launch succeeded.
            chakra.consume(custo);
        }
        // jutsuEscudo equals e only when lancar has just registered this shield.
        if (saiu && est.jutsuEscudo == e) {
            // escudo: o cooldown s\u00f3 come\u00e7a quando o escudo some
            est.liberaEm.put(e.descriptor().id(), Long.MAX_VALUE);
        } else {
            // saindo ou n\u00e3o, o cooldown conta
            est.liberaEm.put(e.descriptor().id(), agora + cooldown(est, e));
        }
        // Replaces the 10-tick schedule with a 30-tick rest after any attempt.
        est.proximaDecisao = agora + PAUSA_APOS_JUTSU;
    }

    /** Coloca o Rasengan na m\u00e3o secund\u00e1ria do NPC. */
    private static void segurarNaMao(EntityNPCInterface npc, EstadoCombate est, ItemStack stack) {
        // Guarda o que estava na m\u00e3o para devolver depois, mesmo ap\u00f3s reiniciar.
        DadosNpc.guardarMao(npc, npc.m_6844_(EquipmentSlot.OFFHAND).m_41777_());
        npc.m_8061_(EquipmentSlot.OFFHAND, stack);
        // Kept by reference. devolverMao uses identity with the slot to tell whether the Rasengan
        // is still there.
        est.maoJutsu = stack;
        est.maoAte = npc.m_9236_().m_46467_() + MAO_MAX_TICKS;
    }

    /**
     * Rasengan na m\u00e3o: devolve a m\u00e3o quando a bola sumiu ou depois do teto
     * de 10s.
     */
    private static void tickMao(EntityNPCInterface npc, EstadoCombate est, long agora) {
        // Held while the stack carries the Rasengan id tag. A missing tag or the 10 s ceiling ends
        // the hold.
        boolean ativo = est.maoJutsu.m_41782_() && est.maoJutsu.m_41783_().m_128441_(TAG_RASENGAN_ID);
        if (!ativo || agora >= est.maoAte) {
            devolverMao(npc, est);
            est.proximaDecisao = agora + PAUSA_APOS_JUTSU;
        }
    }

    /**
     * Devolve \u00e0 m\u00e3o secund\u00e1ria o item guardado, se o Rasengan ainda estiver
     * nela, e limpa o registro.
     */
    private static void devolverMao(LivingEntity npc, EstadoCombate est) {
        if (est.maoJutsu == null) {
            return;
        }
        // If something else took the slot, it stays. The stored item is still cleared below.
        if (npc.m_6844_(EquipmentSlot.OFFHAND) == est.maoJutsu) {
            npc.m_8061_(EquipmentSlot.OFFHAND, DadosNpc.lerMaoGuardada(npc));
        }
        DadosNpc.limparMaoGuardada(npc);
        est.maoJutsu = null;
    }

    private static void cancelarPreparo(LivingEntity npc, EstadoCombate est) {
        est.preparando = null;
        est.alvoPreparo = null;
        est.ticksPreparo = 0;
        AttributeInstance vel = npc.m_21051_(Attributes.f_22279_);
        if (vel != null) {
            vel.m_22120_(ID_LENTIDAO);
        }
    }

    /**
     * Dispara o jutsu e registra escudo, montaria ou falhas seguidas.
     */
    private static boolean lancar(EntityNPCInterface npc, EstadoCombate est,
                                  NYDOCustomNpcJutsuCatalog.Entry e, LivingEntity alvo,
                                  float power) {
        mirar(npc, alvo);
        // Rasengan usa uma pilha nova a cada uso; os outros reaproveitam a
        // pilha do jutsu.
        boolean rasengan = e.jutsu() == ItemNinjutsu.RASENGAN;
        // A fresh stack is needed for the Rasengan because that stack ends up in the NPC's hand.
        // The others are cached per itemId.
        ItemStack stack = rasengan
                ? e.displayStack()
                : est.pilhas.computeIfAbsent(e.itemId(), k -> e.displayStack());
        // Memoriza o alvo para o Bakuton C1 acompanhar a argila do NPC.
        if (e.jutsu() == ItemBakuton.CLAY) {
            npc.getPersistentData().m_128405_(TAG_ALVO_C1, alvo.m_19879_());
        }
        // Um jutsu com erro n\u00e3o pode derrubar o tick do servidor.
        try {
            boolean saiu = e.holder().tryCreateJutsuAsNydoNpc(stack, e.jutsu(), npc, power);
            if (saiu) {
                // pose de ataque
                npc.m_6674_(InteractionHand.MAIN_HAND);
                // o tiro saiu: zera o contador de falhas deste NPC
                est.falhasSeguidas.remove(e.descriptor().id());
                if (rasengan) {
                    segurarNaMao(npc, est, stack);
                }
                // escudo ou montaria: o NPC passa a estar montado na entidade criada
                if (CatalogoJutsus.ehEscudo(e)
                        && npc.m_20202_() instanceof EntityShieldBase escudo
                        && !PilotoMontaria.ehMontaria(escudo)) {
                    est.escudo = escudo;
                    est.jutsuEscudo = e;
                    est.escudoAte = npc.m_9236_().m_46467_()
                            + est.duracaoTicks.getOrDefault(e.descriptor().id(), 300);
                }
                if (CatalogoJutsus.ehMontaria(e)
                        && npc.m_20202_() instanceof LivingEntity montaria) {
                    est.montaria = montaria;
                    est.jutsuMontaria = e;
                }
            } else {
                // Falhas seguidas desligam o jutsu s\u00f3 neste NPC.
                int falhas = est.falhasSeguidas.merge(e.descriptor().id(), 1, Integer::sum);
                if (falhas >= MAX_FALHAS_SEGUIDAS) {
                    est.quebrados.add(e.descriptor().id());
                    NydoNpc.LOG.warn("[NydoNpc] jutsu {} nao saiu {}x seguidas no NPC "
                                    + "{} (power {}) e foi desligado nele \u2014 provavelmente "
                                    + "precisa de mais carga do que 2-5 s",
                            e.stableKey(), falhas, npc.m_7755_().getString(),
                            String.format("%.2f", power));
                }
            }
            return saiu;
        } catch (RuntimeException erro) {
            est.quebrados.add(e.descriptor().id());
            NydoNpc.LOG.error("[NydoNpc] jutsu {} deu erro no NPC {} e foi desligado nele",
                    e.stableKey(), npc.m_7755_().getString(), erro);
            return false;
        }
    }

    /** Vira o corpo pro alvo. */
    private static void mirar(LivingEntity npc, LivingEntity alvo) {
        double dx = alvo.m_20185_() - npc.m_20185_();
        double dz = alvo.m_20189_() - npc.m_20189_();
        // Aims at the target's mid-height.
        double dy = alvo.m_20186_() + alvo.m_20206_() * 0.5 - npc.m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Yaw 0 faces +z here: a target straight along +z gives atan2(1, 0) = 90, minus 90 = 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Negated, so a target above gives a negative pitch.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        npc.m_146922_(yaw);
        npc.m_5616_(yaw);
        npc.m_5618_(yaw);
        npc.m_146926_(pitch);
        npc.f_19859_ = yaw;
        npc.f_20886_ = yaw;
        npc.f_19860_ = pitch;
    }

    // ---------- limpeza da mem\u00f3ria alheia ----------

    /**
     * {@code Chakra.livingMap} do Nydo, achado por reflex\u00e3o: o NPC que sai do
     * mundo perde a entrada. Se o campo n\u00e3o for achado, s\u00f3 a limpeza fica
     * desligada, o mod continua.
     */
    private static final Map<?, ?> MAPA_CHAKRA_NYDO = acharMapaChakra();

    /**
     * Runs once at class load. A null result only disables the cleanup at the end of
     * aoSairDoMundo.
     */
    private static Map<?, ?> acharMapaChakra() {
        try {
            Field campo = Chakra.class.getDeclaredField("livingMap");
            campo.setAccessible(true);
            return (Map<?, ?>) campo.get(null);
        } catch (ReflectiveOperationException | ClassCastException erro) {
            NydoNpc.LOG.warn("[NydoNpc] nao achei Chakra.livingMap no Nydo"
                    + " \u2014 limpeza de memoria desativada", erro);
            return null;
        }
    }

    @SubscribeEvent
    public static void aoSairDoMundo(EntityLeaveLevelEvent event) {
        if (!(event.getEntity() instanceof EntityNPCInterface npc) || event.getLevel().m_5776_()) {
            return;
        }
        EstadoCombate est = ESTADOS.remove(npc);
        // Saved only if chakra was loaded for this state; otherwise the pathway never held this
        // NPC's value.
        if (est != null && est.chakraIniciado) {
            DadosNpc.salvarChakraAtual(npc,
                    Chakra.pathway(npc).getAmount());
        }
        // devolve o que estava na m\u00e3o antes do Rasengan
        if (est != null) {
            devolverMao(npc, est);
        }
        if (MAPA_CHAKRA_NYDO != null) {
            MAPA_CHAKRA_NYDO.remove(npc);
        }
    }
}
