/*
 * Drives the jutsu editor through Exemplo's text commands, reads the drawn strings as "x y #colour
 * text" lines plus any tooltip, and checks what each path stores through DadosNpc. The clicks rely
 * on a fixed layout: the inventory's Jutsus button at 421 59, category rows at x 80 (70 opens
 * Suiton and 100 opens Hyoton), a mark toggle at x 180, and jutsu names at x 250 from y 38. The
 * chakra field is at 180 245, the leave-without-saving button at 330 245 and the save button at
 * 400 245, so moving any widget means changing these numbers.
 */
package com.lanvelor.nydonpc;

import static com.lanvelor.nydonpc.CargaTest.AGUA;
import static com.lanvelor.nydonpc.CargaTest.GELO;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.nydonpc.client.ClienteRede;
import com.lanvelor.nydonpc.dados.CatalogoJutsus;
import com.lanvelor.nydonpc.dados.DadosNpc;
import com.lanvelor.nydonpc.rede.PacoteSalvarJutsus;
import com.lanvelor.nydonpc.rede.Rede;

import exemplo.Exemplo;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerPlayer;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog.Entry;

import noppes.npcs.NoppesUtilServer;
import noppes.npcs.client.gui.mainmenu.GuiNPCInv;
import noppes.npcs.entity.EntityNPCInterface;

import org.junit.jupiter.api.Test;

/** The editor, driven as a user does through the example host (480x270 window). */
class EditorTest {
    private static final String MAO = "nydomod:senjutsu/tooltip.senjutsu.rasengan";

    private static Exemplo editor() {
        Exemplo ex = new Exemplo();
        ex.comando("open");
        ex.comando("click 421 59");
        return ex;
    }

    private static void assertMostra(String tela, String... trechos) {
        for (String t : trechos) {
            assertTrue(tela.contains(t), t + " missing in\n" + tela);
        }
    }

    private static Entry entrada(String chave) {
        return NYDOCustomNpcJutsuCatalog.all().stream().filter(e -> e.stableKey().equals(chave)).findFirst().get();
    }

    @Test
    void botaoDoInventarioAbreOEditor() {
        Exemplo ex = new Exemplo();
        ex.comando("open");
        GuiNPCInv inv = (GuiNPCInv) ex.mc.f_91080_;
        // The label is drawn at 403 55. The click saves the inventory once, then swaps to the
        // editor.
        assertMostra(ex.comando("draw"), " 403   55 #FFFFFF Jutsus");
        assertEquals("inventory saved\nscreen: Jutsus", ex.comando("click 421 59"));
        assertEquals(1, inv.salvamentos);
        assertMostra(ex.comando("draw"), "Jutsus - Kakashi");
    }

    @Test
    void botaoEResposta_soParaOInventarioSemSubTelaEQuemEditaONpcVivo() {
        Exemplo ex = new Exemplo();
        ex.comando("open");
        GuiNPCInv inv = (GuiNPCInv) ex.mc.f_91080_;
        // A non-null subgui hides the button, and its click then does nothing, not even the
        // inventory save.
        inv.subgui = inv;
        assertFalse(ex.comando("draw").contains("Jutsus"));
        ex.comando("click 421 59");
        assertEquals(0, inv.salvamentos);
        inv.subgui = null;

        // First another NPC is being edited, then the right NPC but dead. In both cases the click
        // leaves the inventory open.
        NoppesUtilServer.setEditingNpc(ex.jogador, new EntityNPCInterface(ex.nivel, "Other"));
        ex.comando("click 421 59");
        assertSame(inv, ex.mc.f_91080_);
        NoppesUtilServer.setEditingNpc(ex.jogador, ex.npc);
        ex.npc.m_21153_(0);
        ex.comando("click 421 59");
        assertSame(inv, ex.mc.f_91080_);
        ex.npc.respawn();
        // After respawn, npcEmEdicao answers only for the player who is editing that NPC.
        assertNull(Rede.npcEmEdicao(new ServerPlayer(ex.nivel, "Alex"), ex.npc.m_19879_()));
        assertSame(ex.npc, Rede.npcEmEdicao(ex.jogador, ex.npc.m_19879_()));

        // A reply for id -1 leaves the inventory on screen.
        ClienteRede.abrirTela(-1, List.of(), 5000, Map.of());
        assertSame(inv, ex.mc.f_91080_);
    }

    @Test
    void editorListaMarcaEConfigura() {
        Exemplo ex = editor();
        String tela = ex.comando("draw");
        String[] ordem = {"Basic elements", "Katon", "Suiton", "Kekkei genkai", "Hyoton", "Mokuton", "Bakuton",
            "Jiton", "Others", "Ninjutsu", "Senjutsu"};
        for (int i = 1; i < ordem.length; i++) {
            assertTrue(tela.indexOf(" " + ordem[i - 1] + "\n") < tela.indexOf(" " + ordem[i] + "\n"), ordem[i]);
        }
        // Category counts are drawn at x 144, grey #888888 while none of them is marked.
        assertMostra(tela, "144   50 #888888 0/2", "144  194 #888888 0/0", "Great Fireball", "B | 20 ch",
                "0/64 selected", "Click a marked jutsu's name");

        // A click on water's name marks it and opens its settings. Suiton's count turns green at
        // 1/1, and the cooldown field shows the default 2, with no Duration field for this jutsu.
        ex.comando("click 80 70");
        ex.comando("click 250 38");
        tela = ex.comando("draw");
        assertMostra(tela, "144   66 #55FF55 1/1", "Cooldown (s)", " 258  216 #E0E0E0 2\n", "1/64 selected");
        assertFalse(tela.contains("Duration"));
        ex.comando("click 260 218");
        ex.comando("backspace 1");
        ex.comando("type 7");

        // Ice shows cost 100 and both defaults, 30 and 15. The x 180 toggle then unmarks it, which
        // closes the settings panel.
        ex.comando("click 80 100");
        ex.comando("click 250 38");
        assertMostra(ex.comando("draw"), "- | 100 ch", "Duration (s)", "#E0E0E0 30\n", "#E0E0E0 15\n", "2/64");
        ex.comando("click 180 38");
        tela = ex.comando("draw");
        assertMostra(tela, "1/64 selected", "Click a marked jutsu's name");
        assertFalse(tela.contains("Cooldown"));

        ex.comando("click 80 70");
        ex.comando("click 250 38");
        // Back on water, its name reopens the settings with the 7 kept.
        assertMostra(ex.comando("draw"), " 258  216 #E0E0E0 7\n");
    }

    @Test
    void bloqueadosNaoMarcamEExplicam_jitonPedeCabaca() {
        Exemplo ex = editor();
        // In the list opened at 80 180, neither the toggle on one row nor a name click on another
        // marks anything. The blocked row is drawn grey with a red "blocked" tag, and its tooltip
        // gives the reason; a reason with no translation shows its raw key.
        ex.comando("click 80 180");
        ex.comando("click 180 66");
        ex.comando("click 250 80");
        assertMostra(ex.comando("draw 250 66"), "#777777 Adamantine Block", "#AA5555 blocked", "0/64 selected",
                "144  178 #888888 0/2", "tooltip: Passive: there is nothing to cast");
        assertMostra(ex.comando("draw 250 80"), "tooltip: gui.nydonpc.motivo.needs_player");
        ex.comando("click 80 194");
        // The list at 80 194 explains the held-hand rule, and the one at 80 146 flags its row with
        // a yellow * and asks for a gourd.
        assertMostra(ex.comando("draw 250 38"), "tooltip: Held in the hand: NPCs can't use it");
        ex.comando("click 80 146");
        assertMostra(ex.comando("draw 250 38"), " 276   35 #FFD27A *", "tooltip: Needs a gourd");

        // The catalog's own reason comes before the hand rule.
        Entry mao = entrada(MAO);
        assertEquals("hand_jutsu", CatalogoJutsus.motivo(mao));
        assertEquals("x", CatalogoJutsus.motivo(new Entry(mao.itemId(), MAO, mao.jutsu(), mao.descriptor(), false,
                "x", mao.holder())));
    }

    @Test
    void padroesDoCatalogo() {
        Entry agua = entrada(AGUA);
        Entry gelo = entrada(GELO);
        // These defaults are what the editor fields show: 2 s and no duration for water, 30 s and
        // 15 s for ice.
        assertEquals(2, CatalogoJutsus.cooldownPadraoSeg(agua));
        assertEquals(0, CatalogoJutsus.duracaoPadraoSeg(agua));
        assertEquals(30, CatalogoJutsus.cooldownPadraoSeg(gelo));
        assertEquals(15, CatalogoJutsus.duracaoPadraoSeg(gelo));
        NYDOCustomNpcJutsuCatalog.Descriptor d = agua.descriptor();
        Entry rapido = new Entry(agua.itemId(), AGUA, agua.jutsu(), new NYDOCustomNpcJutsuCatalog.Descriptor(d.id(),
                d.chakraCost(), new NYDOCustomNpcJutsuCatalog.Action(5, 0), d.alcance(), 1), true, null, agua.holder());
        // A descriptor with Action(5, 0) gets a default cooldown of 1.
        assertEquals(1, CatalogoJutsus.cooldownPadraoSeg(rapido));
        assertFalse(CatalogoJutsus.chavesCompativeis().contains(MAO));
    }

    @Test
    void com64MarcadosNadaMaisMarca() {
        Exemplo ex = new Exemplo();
        // 64 keys the catalog does not know still fill every slot. Neither the toggle nor a name
        // click can then mark water, whose row stays at 0/1.
        DadosNpc.salvarJutsus(ex.npc, IntStream.range(0, 64).mapToObj(i -> "gone" + i).toList());
        ex.comando("open");
        ex.comando("click 421 59");
        ex.comando("click 80 70");
        ex.comando("click 180 38");
        ex.comando("click 250 38");
        assertMostra(ex.comando("draw"), "64/64 selected", "144   66 #888888 0/1", "Click a marked jutsu's name");
    }

    @Test
    void rodaLimitadaEJanelaRedimensionadaGuardaOEstado() {
        Exemplo ex = editor();
        ex.comando("click 180 245");
        ex.comando("backspace 4");
        ex.comando("type 123");
        ex.comando("click 80 70");
        ex.comando("click 250 38");
        // At 160 high the list must scroll. Nine steps down stop after six rows, leaving Bakuton
        // on top, and one step up brings Mokuton back; the typed 123 and water's 2 survive the
        // resize.
        ex.comando("resize 480 160");
        for (int i = 0; i < 9; i++) {
            ex.comando("wheel 80 60 -1");
        }
        String tela = ex.comando("draw");
        assertMostra(tela, "  46   34 #FFFFFF Bakuton", "Senjutsu", "#E0E0E0 123\n", "#E0E0E0 2\n");
        assertFalse(tela.contains("Mokuton"));
        ex.comando("wheel 80 60 1");
        assertMostra(ex.comando("draw"), "  46   34 #FFFFFF Mokuton");
    }

    @Test
    void salvarGuardaNoNpcEVoltaAoInventario() {
        Exemplo ex = editor();
        ex.comando("click 80 70");
        ex.comando("click 250 38");
        // Typing 5 after the default 2 gives a cooldown of 25. Ice is marked with the toggle, so
        // it keeps its defaults of 30 and 15.
        ex.comando("click 260 218");
        ex.comando("type 5");
        ex.comando("click 80 100");
        ex.comando("click 180 38");
        ex.comando("click 180 245");
        ex.comando("backspace 4");
        ex.comando("type 1234");
        assertEquals("screen: Inventory", ex.comando("click 400 245"));

        assertEquals(List.of(AGUA, GELO), DadosNpc.lerJutsus(ex.npc));
        assertEquals(1234, DadosNpc.lerChakraMax(ex.npc));
        assertArrayEquals(new int[] {25, 1}, DadosNpc.lerConfig(ex.npc).get(AGUA));
        assertArrayEquals(new int[] {30, 15}, DadosNpc.lerConfig(ex.npc).get(GELO));
        ex.comando("click 421 59");
        assertMostra(ex.comando("draw"), "2/64 selected", "#E0E0E0 1234", "Water Bullet");

        // Saving with the chakra field emptied stores a max that reads back as 5000.
        ex.comando("click 180 245");
        ex.comando("backspace 4");
        ex.comando("click 400 245");
        assertEquals(5000, DadosNpc.lerChakraMax(ex.npc));
    }

    @Test
    void cancelarEEscNaoMandamNada() {
        Exemplo ex = editor();
        // A jutsu is marked before each exit, yet neither the leave button nor Esc saves it.
        ex.comando("click 250 38");
        assertEquals("screen: Inventory", ex.comando("click 330 245"));
        ex.comando("click 421 59");
        ex.comando("click 250 38");
        assertEquals("screen: Inventory", ex.comando("esc"));
        assertEquals(List.of(), DadosNpc.lerJutsus(ex.npc));
        ex.comando("click 421 59");
        ex.npc.m_146870_();
        // With the NPC unloaded, Esc closes the editor without returning to the inventory.
        assertEquals("screen: none", ex.comando("esc"));
    }

    @Test
    void servidorFiltraELimitaOQueGuarda() {
        Exemplo ex = new Exemplo();
        ex.comando("open");
        int id = ex.npc.m_19879_();
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(id, List.of(GELO, "nope", GELO, MAO, AGUA), 50,
                Map.of(GELO, new int[] {-5, 0}, AGUA, new int[] {900, 30}, MAO, new int[] {1, 1})));
        // The server drops the unknown key, the repeated ice and the hand jutsu, and keeps the
        // rest in the order sent. Chakra 50 is raised to 100.
        assertEquals(List.of(GELO, AGUA), DadosNpc.lerJutsus(ex.npc));
        assertEquals(100, DadosNpc.lerChakraMax(ex.npc));
        Map<String, int[]> config = DadosNpc.lerConfig(ex.npc);
        assertEquals(2, config.size());
        // Config for dropped keys is discarded. A cooldown of -5 becomes 0 and 900 becomes 600,
        // and a second value of 0 is raised to 1 while 30 is kept.
        assertArrayEquals(new int[] {0, 1}, config.get(GELO));
        assertArrayEquals(new int[] {600, 30}, config.get(AGUA));

        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(id, List.of(AGUA), 2e6, Map.of()));
        // 2e6 is cut to 1,000,000, and the empty config map replaces the stored one.
        assertEquals(1_000_000, DadosNpc.lerChakraMax(ex.npc));
        assertTrue(DadosNpc.lerConfig(ex.npc).isEmpty());

        // With no NPC being edited by the sender, the save is ignored and the earlier keys stay.
        NoppesUtilServer.setEditingNpc(ex.jogador, null);
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(id, List.of(), 500, Map.of()));
        assertEquals(List.of(AGUA), DadosNpc.lerJutsus(ex.npc));
    }

    @Test
    void dadosNpcLeOQueGravouEDescartaConfigRuim() {
        Exemplo ex = new Exemplo();
        EntityNPCInterface npc = ex.npc;
        assertEquals(700, DadosNpc.lerChakraAtual(npc, 700));
        DadosNpc.salvarConfig(npc, Map.of("a", new int[] {1, 2}, "b", new int[] {1, 2, 3}));
        // Only two-value entries come back from lerConfig; the three-value one is left out.
        assertEquals(List.of("a"), List.copyOf(DadosNpc.lerConfig(npc).keySet()));
        DadosNpc.salvarChakraAtual(npc, 9999);
        // lerChakraAtual gives its second argument when nothing is saved, and otherwise clamps the
        // saved value to between 0 and that argument: 9999 reads as 700 and -3 as 0.
        assertEquals(700, DadosNpc.lerChakraAtual(npc, 700));
        DadosNpc.salvarChakraAtual(npc, -3);
        assertEquals(0, DadosNpc.lerChakraAtual(npc, 700));
        DadosNpc.salvarChakraMax(npc, Double.NaN);
        // A NaN max reads as 5000. A 5 written straight into the tag, bypassing salvarChakraMax,
        // reads as 100, so the floor is applied on reading too.
        assertEquals(5000, DadosNpc.lerChakraMax(npc));
        npc.getPersistentData().m_128469_(DadosNpc.TAG_RAIZ).m_128347_(DadosNpc.TAG_CHAKRA_MAX, 5);
        assertEquals(100, DadosNpc.lerChakraMax(npc));

        DadosNpc.guardarMao(npc, entrada(AGUA).displayStack());
        assertEquals("Suiton", DadosNpc.lerMaoGuardada(npc).m_41786_().getString());
        DadosNpc.limparMaoGuardada(npc);
        assertFalse(DadosNpc.temMaoGuardada(npc));
    }
}
