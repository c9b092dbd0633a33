/*
 * Checks that the mod's jutsu messages cross the channel unchanged and that their readers stop at
 * 64 entries. Each Rede.CANAL.sendToServer is handled before the call returns, so the NPC's data
 * can be checked on the very next line, and the reply's screen is already open.
 */
package com.lanvelor.nydonpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.nydonpc.dados.DadosNpc;
import com.lanvelor.nydonpc.rede.PacoteDadosJutsus;
import com.lanvelor.nydonpc.rede.PacotePedirJutsus;
import com.lanvelor.nydonpc.rede.PacoteSalvarJutsus;
import com.lanvelor.nydonpc.rede.Rede;

import exemplo.Exemplo;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** Load: the mod built by the host, and its messages on the channel. */
class CargaTest {
    /**
     * Shared with CombateTest and EditorTest through static imports.
     */
    static final String AGUA = "nydomod:suiton/suiton_bullet";
    static final String GELO = "nydomod:hyoton/ice_dome";

    @Test
    void asTresMensagensAtravessamOCanalIntactas() {
        Exemplo ex = new Exemplo();
        ex.comando("open");
        int id = ex.npc.m_19879_();

        // The keys are sent ice first, and the check below expects that order to be kept rather
        // than re-sorted.
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(id, List.of(GELO, AGUA), 4321,
                Map.of(AGUA, new int[] {7, 1}, GELO, new int[] {20, 9})));
        assertEquals(List.of(GELO, AGUA), DadosNpc.lerJutsus(ex.npc));
        assertEquals(4321, DadosNpc.lerChakraMax(ex.npc));
        assertArrayEquals(new int[] {20, 9}, DadosNpc.lerConfig(ex.npc).get(GELO));

        // The request goes up, the reply comes down and opens the editor with what the NPC holds.
        Rede.CANAL.sendToServer(new PacotePedirJutsus(id));
        // 250 38 is the first jutsu row of the reopened editor. Its panel shows 7, which appears
        // only in water's config from the save above, while 4321 is the chakra max field.
        String tela = ex.comando("click 250 38") + ex.comando("draw");
        assertTrue(tela.contains("Jutsus - Kakashi"), tela);
        assertTrue(tela.contains("2/64 selected") && tela.contains("#E0E0E0 4321"), tela);
        assertTrue(tela.contains("#E0E0E0 7"), tela);
    }

    @Test
    void leitoresLimitamChavesEConfigEm64() {
        // The count says 70 but only 64 keys follow. chakraMax comes out as 10 only if the reader
        // stops after 64 keys and reads the double next, so the cap is applied while reading, not
        // afterwards.
        PacoteSalvarJutsus salvar = PacoteSalvarJutsus.ler(anuncia70Manda64());
        assertEquals(IntStream.range(0, 64).mapToObj(i -> "k" + i).toList(), salvar.chaves());
        assertEquals(10, salvar.chakraMax());
        assertEquals(64, salvar.config().size());
        PacoteDadosJutsus dados = PacoteDadosJutsus.ler(anuncia70Manda64());
        assertEquals(64, dados.chaves().size());
        assertEquals(64, dados.config().size());
    }

    /** Both messages' layout, from a sender that claims 70 keys and 70 config entries but sends 64. */
    private static FriendlyByteBuf anuncia70Manda64() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(1).m_130130_(70);
        IntStream.range(0, 64).forEach(i -> buf.m_130072_("k" + i, 256));
        buf.writeDouble(10);
        buf.m_130130_(70);
        IntStream.range(0, 64).forEach(i -> buf.m_130072_("k" + i, 256).m_130130_(1).m_130130_(2));
        return buf;
    }
}
