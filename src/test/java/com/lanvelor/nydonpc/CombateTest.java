/*
 * Runs the NPC's combat on Exemplo's world and measures it in ticks. lutador builds a fresh host,
 * writes jutsus, chakra max and per-jutsu config straight into DadosNpc, and sets the player as
 * target at a given distance; ate and ticks then advance the level. Times returned by ate are
 * subtracted to get cooldowns, durations and gaps between strikes, at the 20 ticks a second that
 * the 3 s and 10 s checks assume. Every helper reads the ex field, so it acts on the host from the
 * latest lutador call.
 */
package com.lanvelor.nydonpc;

import static com.lanvelor.nydonpc.CargaTest.AGUA;
import static com.lanvelor.nydonpc.CargaTest.GELO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.nydonpc.dados.DadosNpc;
import com.lanvelor.nydonpc.rede.PacoteSalvarJutsus;
import com.lanvelor.nydonpc.rede.Rede;

import exemplo.Exemplo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.nydomod.Chakra;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog.Entry;
import net.nydomod.entity.EntityBuddha1000;
import net.nydomod.entity.EntitySnake8Heads;
import net.nydomod.entity.EntityWoodGolem;
import net.nydomod.item.ItemJutsu;

import org.junit.jupiter.api.Test;

/** The fight, on the example host's world: jutsus in the NPC's data, the player as its target, ticks run. */
class CombateTest {
    private static final String FOGO = "nydomod:katon/katon_fireball";
    private static final String ANIQUILACAO = "nydomod:katon/katon_annihilation";
    private static final String ARGILA = "nydomod:bakuton/bakuton_c1";
    private static final String RASENGAN = "nydomod:ninjutsu/rasengan";
    private static final String GOLEM = "nydomod:mokuton/wood_golem";

    private Exemplo ex;

    /**
     * Each config value is a pair: a cooldown first and a duration second, both in seconds, as the
     * shield test's 1 s and 5 s show.
     */
    private Exemplo lutador(double chakraMax, Map<String, int[]> config, String distancia, String... chaves) {
        ex = new Exemplo();
        DadosNpc.salvarJutsus(ex.npc, List.of(chaves));
        DadosNpc.salvarChakraMax(ex.npc, chakraMax);
        DadosNpc.salvarConfig(ex.npc, config);
        ex.comando("target " + distancia);
        return ex;
    }

    /** Ticks until the condition holds (at most n ticks); returns the game time then. */
    private long ate(int n, BooleanSupplier condicao) {
        // The condition is checked before each tick, so a condition that already holds returns
        // with no tick run. The returned time is the tick on which the condition first held.
        for (int i = 0; i < n && !condicao.getAsBoolean(); i++) {
            ex.nivel.tick();
        }
        assertTrue(condicao.getAsBoolean(), "not reached in " + n + " ticks");
        return ex.nivel.m_46467_();
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            ex.nivel.tick();
        }
    }

    private double chakra() {
        return Chakra.pathway(ex.npc).getAmount();
    }

    private boolean carregando() {
        // A charge is read off this attribute: it sits at exactly 0.0625 during a charge, and
        // anything under 0.25 counts as charging.
        return ex.npc.m_21051_(Attributes.f_22279_).m_22135_() < 0.25;
    }

    private boolean montadoEm(Class<?> tipo) {
        return tipo.isInstance(ex.npc.m_20202_());
    }

    private String maoEsquerda() {
        return ex.npc.m_6844_(EquipmentSlot.OFFHAND).toString();
    }

    /** Counts the charges begun in n ticks. */
    private int cargas(int n) {
        int cargas = 0;
        for (int i = 0; i < n; i++) {
            boolean antes = carregando();
            ex.nivel.tick();
            // Only a tick that switches charging on is counted, so a charge lasting many ticks
            // counts once, and one already running when the loop starts counts not at all.
            cargas += !antes && carregando() ? 1 : 0;
        }
        return cargas;
    }

    @Test
    void lutaGastaChakraRespeitaCooldownERegenera() {
        lutador(100, Map.of(AGUA, new int[] {3, 1}), "10", AGUA);
        ticks(1);
        assertEquals(100, chakra());
        long primeiro = ate(200, () -> ex.jogador.m_21223_() < 20);
        assertEquals(17, ex.jogador.m_21223_());
        // One hit takes the player from 20 to 17 health. Chakra falls to about 70, and the 1.5
        // margin is one second of regeneration at 1.5% of 100.
        assertEquals(70, chakra(), 1.5);
        long segundo = ate(400, () -> ex.jogador.m_21223_() < 17);
        assertTrue(segundo - primeiro >= 60, "cooldown of 3 s: " + (segundo - primeiro));

        // 1.5% of the max each second with a target, 4% without, and saved.
        lutador(1000, Map.of(), "100", AGUA);
        // Current chakra is saved as 0 with a max of 1000. The first tick adds 15 (1.5% of 1000),
        // and 20 ticks without a target add 40 (4%), giving 55 in both the pathway and the saved
        // data.
        DadosNpc.salvarChakraAtual(ex.npc, 0);
        ticks(1);
        assertEquals(15, chakra());
        ex.npc.m_6710_(null);
        ticks(20);
        assertEquals(55, chakra());
        assertEquals(55, DadosNpc.lerChakraAtual(ex.npc, 1000));
    }

    @Test
    void semJutsusOChakraFicaIntocado_eSalvarJutsusComecaCheio() {
        lutador(1000, Map.of(), "10");
        ticks(40);
        // lerChakraAtual clamps into 0..fallback, so a stored 0 would read back as 0. Reading at
        // least 1 with a fallback of 1 shows that nothing low was written while the NPC had no
        // jutsus.
        assertEquals(0, Chakra.pathway(ex.npc).getMax());
        assertFalse(DadosNpc.lerChakraAtual(ex.npc, 1) < 1);

        ex.comando("open");
        // This is handled before sendToServer returns. Clearing the target then keeps casting out
        // of the next tick, so the 1000 read after it shows the pathway starting full.
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(ex.npc.m_19879_(), List.of(AGUA), 1000, Map.of()));
        ex.npc.m_6710_(null);
        ticks(1);
        assertEquals(1000, chakra());
    }

    @Test
    void cargaDeixaLentoEAbortaQuandoOAlvoMorreOuAoSalvar() {
        lutador(5000, Map.of(), "10", FOGO);
        ate(100, this::carregando);
        // After m_21153_(0) on the player, the charge is over one tick later, and chakra is still
        // at its 5000 max 200 ticks on.
        assertEquals(0.0625, ex.npc.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        ex.jogador.m_21153_(0);
        ticks(1);
        assertFalse(carregando());
        ticks(200);
        assertEquals(5000, chakra());

        // Saving jutsus mid-charge drops the charge and its slowdown.
        lutador(5000, Map.of(), "10", FOGO);
        ate(100, this::carregando);
        ex.comando("open");
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(ex.npc.m_19879_(), List.of(FOGO), 5000, Map.of()));
        // No tick runs between the send and this check, so handling the save itself ends the
        // charge and restores the attribute.
        assertFalse(carregando());
    }

    @Test
    void custoComPowerConferidoNoDisparo() {
        // Base cost 20 lets the charge start; 20 x power (3 to 5) is more than the 50 held.
        lutador(100, Map.of(), "10", FOGO);
        DadosNpc.salvarChakraAtual(ex.npc, 50);
        ate(100, this::carregando);
        // fim is the tick where the charge ended without firing: the player stays at 20 health and
        // chakra stays at least at the 50 held.
        long fim = ate(100, () -> !carregando());
        assertEquals(20, ex.jogador.m_21223_());
        assertTrue(chakra() >= 50);
        // No cooldown was recorded (it would be 3 s): the next try comes soon.
        assertTrue(ate(100, this::carregando) - fim < 60);
    }

    @Test
    void falhasSeguidasOuErroDesligamOJutsu() {
        lutador(5000, Map.of(), "10", ANIQUILACAO);
        // Exactly three charges begin in 4000 ticks and no fourth ever starts; this test takes
        // that as the jutsu being switched off.
        assertEquals(3, cargas(4000));

        Entry modelo = NYDOCustomNpcJutsuCatalog.all().get(0);
        // A jutsu whose cast always throws. It is wrapped in an Entry that reuses the first
        // catalog entry's item id and holder, under the key test/broken.
        ItemJutsu.Jutsu quebrado = new ItemJutsu.Jutsu('C', "broken", "Broken", 1, ItemJutsu.SEM_CARGA, 0,
                (npc, pilha, power) -> {
                    throw new IllegalStateException("broken jutsu");
                });
        Entry entrada = new Entry(modelo.itemId(), "test/broken", quebrado, new NYDOCustomNpcJutsuCatalog.Descriptor(
                new ResourceLocation("nydomod", "broken"), 1, new NYDOCustomNpcJutsuCatalog.Action(20, 5), 30, 1),
                true, null, modelo.holder());
        // all() is a static list changed in place, so the finally block removes the entry even
        // when an assertion fails and later tests never see it.
        NYDOCustomNpcJutsuCatalog.all().add(entrada);
        try {
            lutador(5000, Map.of(), "10", "test/broken");
            // A single charge, after which the thrown exception keeps the jutsu off for the
            // remaining ticks.
            assertEquals(1, cargas(1000));
        } finally {
            NYDOCustomNpcJutsuCatalog.all().remove(entrada);
        }
    }

    @Test
    void rasenganNaMaoAte10sEVoltaTambemAoRecarregar() {
        lutador(5000, Map.of(), "5", RASENGAN);
        // The jutsu item stays in the off-hand for exactly 200 ticks (10 s), then the torch that
        // Exemplo gave the NPC comes back.
        long pegou = ate(300, () -> maoEsquerda().equals("Ninjutsu [RasenganEntityId]"));
        long devolveu = ate(300, () -> maoEsquerda().equals("Torch"));
        assertEquals(200, devolveu - pegou);

        ate(600, () -> maoEsquerda().startsWith("Ninjutsu"));
        // Reload copies the persistent data and the off-hand item as it is. The torch seen one
        // tick later can therefore only come from the hand stored in DadosNpc, which is then
        // cleared.
        ex.comando("reload");
        ticks(1);
        assertEquals("Torch", maoEsquerda());
        assertFalse(DadosNpc.temMaoGuardada(ex.npc));

        // Within reach the ball hits, and the hand is free again at once.
        lutador(5000, Map.of(), "2", RASENGAN);
        pegou = ate(300, () -> maoEsquerda().startsWith("Ninjutsu"));
        devolveu = ate(300, () -> maoEsquerda().equals("Torch"));
        // At distance 2 the ball lands: the player drops from 20 to 2 health, and the hand is
        // freed within 5 ticks instead of 200.
        assertEquals(2, ex.jogador.m_21223_());
        assertTrue(devolveu - pegou < 5);
    }

    @Test
    void argilaMarcaOAlvoEAtingeOMarcado() {
        lutador(5000, Map.of(), "10", ARGILA);
        ate(200, () -> ex.jogador.m_21223_() < 20);
        // 4 damage, and the NPC's persistent data now holds the player's m_19879_ value under
        // BakutonC1MarkedTargetId.
        assertEquals(16, ex.jogador.m_21223_());
        assertEquals(ex.jogador.m_19879_(), ex.npc.getPersistentData().m_128451_("BakutonC1MarkedTargetId"));
    }

    @Test
    void escudoDuraOConfiguradoEOCooldownComecaQuandoSome() {
        // Config {1, 5} means a 1 s cooldown and a 5 s duration. The shield lasts 100 ticks and
        // comes back no sooner than 20 ticks after it went.
        lutador(5000, Map.of(GELO, new int[] {1, 5}), "10", GELO);
        long subiu = ate(100, () -> ex.npc.m_20202_() != null);
        Entity escudo = ex.npc.m_20202_();
        long sumiu = ate(200, () -> ex.npc.m_20202_() != escudo);
        assertEquals(100, sumiu - subiu);
        assertNull(ex.npc.m_20202_());
        long voltou = ate(200, () -> ex.npc.m_20202_() != null);
        assertTrue(voltou - sumiu >= 20, "cooldown from removal: " + (voltou - sumiu));

        ticks(20);
        // Exemplo's hit strikes the vehicle when there is one, so 100 damage breaks the shield,
        // and the cooldown then counts from that tick.
        ex.comando("hit 100");
        long quebrou = ex.nivel.m_46467_();
        voltou = ate(200, () -> ex.npc.m_20202_() != null);
        assertTrue(voltou - quebrou >= 20, "cooldown from destruction: " + (voltou - quebrou));

        // Without config the catalog defaults apply: 300 ticks (15 s) of shield, then a 30 s
        // cooldown, so 599 ticks after removal there is still no shield.
        lutador(5000, Map.of(), "10", GELO);
        subiu = ate(100, () -> ex.npc.m_20202_() != null);
        sumiu = ate(400, () -> ex.npc.m_20202_() == null);
        assertEquals(300, sumiu - subiu);
        ticks(599);
        assertNull(ex.npc.m_20202_());
    }

    @Test
    void montariaAvancaAtacaNoAlcanceESomeDepoisDoAlvoMorrer() {
        lutador(5000, Map.of(), "20", GOLEM);
        ate(200, () -> montadoEm(EntityWoodGolem.EC.class));
        Entity golem = ex.npc.m_20202_();
        // While out of reach at 20, frente reads 1 and the player keeps 20 health.
        ticks(60);
        assertEquals(1, ex.npc.frente);
        assertEquals(20, ex.jogador.m_21223_());

        ex.npc.m_6710_(null);
        // With no target, a 1-point hit lands on the golem as the vehicle, and the NPC takes the
        // player as its target again.
        ex.comando("hit 1");
        assertSame(ex.jogador, ex.npc.m_5448_());

        ex.comando("target 8");
        // At 8 the first strike comes within 5 ticks and frente drops to 0. The strike that takes
        // health below 12 follows exactly 30 ticks later.
        long primeiro = ate(5, () -> ex.jogador.m_21223_() < 20);
        assertEquals(0, ex.npc.frente);
        long segundo = ate(40, () -> ex.jogador.m_21223_() < 12);
        assertEquals(30, segundo - primeiro);
        ate(40, () -> !ex.jogador.m_6084_());
        // The golem is still ridden 595 ticks after the player's m_6084_ turns false, and 10 ticks
        // later it is gone and no longer alive.
        ticks(595);
        assertSame(golem, ex.npc.m_20202_());
        ticks(10);
        assertNull(ex.npc.m_20202_());
        assertFalse(golem.m_6084_());
    }

    @Test
    void alcancesERecargasDeCadaMontaria() {
        // Each row holds a jutsu key, a mount class, the damage per strike and the ticks between
        // strikes. From 25 away, the first strike must land within 5 ticks of mounting.
        Object[][] casos = {
            {"nydomod:mokuton/buddha_1000", EntityBuddha1000.EC.class, 6f, 20},
            {"nydomod:ninjutsu/snake_8_heads", EntitySnake8Heads.EC.class, 5f, 40},
        };
        for (Object[] c : casos) {
            lutador(5000, Map.of(), "25", (String) c[0]);
            ate(200, () -> montadoEm((Class<?>) c[1]));
            long primeiro = ate(5, () -> ex.jogador.m_21223_() < 20);
            assertEquals(20 - (float) c[2], ex.jogador.m_21223_());
            long segundo = ate(60, () -> ex.jogador.m_21223_() < 20 - (float) c[2]);
            assertEquals(c[3], (int) (segundo - primeiro));
        }
    }

    @Test
    void montariaMortaEsperaCincoMinutos() {
        lutador(5000, Map.of(), "20", GOLEM);
        ate(200, () -> montadoEm(EntityWoodGolem.EC.class));
        ticks(1);
        ex.comando("hit 1000");
        // The 1000 damage goes to the golem and unseats the NPC. No new mount appears in the next
        // 5990 ticks but one does within 300 after, which fits a 6000-tick (5 minute) wait.
        assertNull(ex.npc.m_20202_());
        ticks(5990);
        assertNull(ex.npc.m_20202_());
        ate(300, () -> montadoEm(EntityWoodGolem.EC.class));
    }

    @Test
    void morteZeraUmaVezDevolveAMaoERenasceLutando() {
        lutador(1000, Map.of(), "5", RASENGAN);
        ate(300, () -> maoEsquerda().startsWith("Ninjutsu"));
        ex.comando("hit 1000");
        // With nothing ridden, the 1000 damage hits the NPC itself. One tick later the hand is
        // back and chakra is refilled to 1000, both in the pathway and in the saved data.
        ticks(1);
        assertEquals("Torch", maoEsquerda());
        assertEquals(1000, chakra());
        assertEquals(1000, DadosNpc.lerChakraAtual(ex.npc, 1000));
        Chakra.pathway(ex.npc).consume(300);
        // Chakra is still 700 after 40 ticks: the refill ran once rather than every tick, and
        // nothing regenerated while the NPC was killed.
        ticks(40);
        assertEquals(700, chakra());

        ex.comando("respawn");
        ate(300, () -> maoEsquerda().startsWith("Ninjutsu"));
    }

    @Test
    void sairDoMundoSalvaOChakraDevolveAMaoELimpaOMapa() throws ReflectiveOperationException {
        lutador(1000, Map.of(), "5", RASENGAN);
        ate(300, () -> maoEsquerda().startsWith("Ninjutsu"));
        Chakra.pathway(ex.npc).consume(123);
        double antes = chakra();
        // Unloading must save the chakra read just before, hand back the torch, and drop the NPC
        // from Chakra's private static livingMap, which is read here by reflection.
        ex.npc.m_146870_();
        assertEquals(antes, DadosNpc.lerChakraAtual(ex.npc, 1000));
        assertEquals("Torch", maoEsquerda());
        Field mapa = Chakra.class.getDeclaredField("livingMap");
        mapa.setAccessible(true);
        assertFalse(((Map<?, ?>) mapa.get(null)).containsKey(ex.npc));

        lutador(1000, Map.of(), "5");
        ticks(5);
        // With no jutsus, unloading writes no low value: a fallback of 1 still reads at least 1.
        ex.npc.m_146870_();
        assertFalse(DadosNpc.lerChakraAtual(ex.npc, 1) < 1);
    }
}
