/*
 * Client message that saves an NPC's jutsu keys, max chakra and per-jutsu cooldown and duration.
 * Its wire format matches PacoteDadosJutsus field for field. On the server, tratar confirms the
 * sender is editing that NPC, filters the keys, clamps the config and writes everything through
 * DadosNpc. It then calls CombateJutsu.invalidar so combat uses the new data.
 */
package com.lanvelor.nydonpc.rede;

import com.lanvelor.nydonpc.NydoNpc;
import com.lanvelor.nydonpc.combate.CombateJutsu;
import com.lanvelor.nydonpc.dados.CatalogoJutsus;
import com.lanvelor.nydonpc.dados.DadosNpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import noppes.npcs.entity.EntityNPCInterface;

/** Cliente → servidor: salva chakra max + jutsus + config por jutsu do NPC em edição. */
public record PacoteSalvarJutsus(int entityId,
                                 List<String> chaves,
                                 double chakraMax,
                                 Map<String, int[]> config) {

    public static void escrever(PacoteSalvarJutsus msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.chaves.size());
        for (String chave : msg.chaves) buf.m_130072_(chave, 256);
        buf.writeDouble(msg.chakraMax);
        Rede.escreverConfig(buf, msg.config);
    }

    public static PacoteSalvarJutsus ler(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        int n = Math.min(buf.m_130242_(), DadosNpc.MAX_JUTSUS);
        List<String> chaves = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            chaves.add(buf.m_130136_(256));
        }
        double chakra = buf.readDouble();
        return new PacoteSalvarJutsus(id, chaves, chakra, Rede.lerConfig(buf));
    }

    /** Roda na thread principal do servidor: revalida tudo e regrava o estado do NPC. */
    public static void tratar(PacoteSalvarJutsus msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer jogador = ctx.get().getSender();
        EntityNPCInterface npc = Rede.npcEmEdicao(jogador, msg.entityId);
        if (npc == null) return;

        // Defensivo: só aceita chaves compatíveis do catálogo, no máximo 64.
        Set<String> validas = CatalogoJutsus.chavesCompativeis();
        // The LinkedHashSet drops repeated keys but keeps the client's order; for example [a, b,
        // a, x], with x not in the catalogue, becomes [a, b].
        Set<String> filtradas = new LinkedHashSet<>();
        for (String chave : msg.chaves) {
            // Once MAX_JUTSUS distinct keys are kept, any later valid key is ignored.
            if (validas.contains(chave) && filtradas.size() < DadosNpc.MAX_JUTSUS) {
                filtradas.add(chave);
            }
        }

        DadosNpc.salvarJutsus(npc, new ArrayList<>(filtradas));
        DadosNpc.salvarChakraMax(npc, msg.chakraMax);

        // Config por jutsu: só jutsus realmente atribuídos, valores saneados (cd 0..600, dur 1..600).
        Map<String, int[]> config = new HashMap<>();
        msg.config.forEach((chaveConfig, v) -> {
            if (filtradas.contains(chaveConfig) && v != null && v.length == 2) {
                // A negative cooldown becomes 0 and a duration of 0 or less becomes 1, while
                // values above COOLDOWN_MAX_SEG or DURACAO_MAX_SEG are cut down to those limits.
                int cd = Math.max(0, Math.min(CatalogoJutsus.COOLDOWN_MAX_SEG, v[0]));
                int dur = Math.max(1, Math.min(CatalogoJutsus.DURACAO_MAX_SEG, v[1]));
                config.put(chaveConfig, new int[]{cd, dur});
            }
        });
        DadosNpc.salvarConfig(npc, config);
        // O conjunto de jutsus/config mudou: invalida o estado de combate do NPC.
        CombateJutsu.invalidar(npc);

        // The logged chakra is read back from the NPC after saving, so it shows what DadosNpc
        // stored rather than msg.chakraMax.
        NydoNpc.LOG.info("[NydoNpc] {} salvou {} jutsu(s) e chakra max {} no NPC {}",
                jogador.m_7755_().getString(), filtradas.size(), DadosNpc.lerChakraMax(npc), npc.m_7755_().getString());
    }
}
