/*
 * Carries an NPC's jutsu keys, max chakra and per-jutsu config from server to client, where they
 * open the editing screen. escrever writes the id, the key count, each key, the chakra and then
 * the config map, and ler reads the same fields in the same order, so any change to one must be
 * made in the other.
 */
package com.lanvelor.nydonpc.rede;

import com.lanvelor.nydonpc.client.ClienteRede;
import com.lanvelor.nydonpc.dados.DadosNpc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Servidor → cliente: abre a tela de edição mandando o estado atual do NPC. */
public record PacoteDadosJutsus(int entityId,
                                List<String> chaves,
                                double chakraMax,
                                Map<String, int[]> config) {

    public static void escrever(PacoteDadosJutsus msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.chaves.size());
        for (String chave : msg.chaves) buf.m_130072_(chave, 256);
        buf.writeDouble(msg.chakraMax);
        Rede.escreverConfig(buf, msg.config);
    }

    public static PacoteDadosJutsus ler(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        // The received count is capped at DadosNpc.MAX_JUTSUS, so the list is never sized beyond
        // that limit.
        int n = Math.min(buf.m_130242_(), DadosNpc.MAX_JUTSUS);
        List<String> chaves = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            chaves.add(buf.m_130136_(256));
        }
        double chakra = buf.readDouble();
        return new PacoteDadosJutsus(id, chaves, chakra, Rede.lerConfig(buf));
    }

    /** Abre a tela no cliente. Classe separada evita carregar o GUI no servidor dedicado. */
    public static void tratar(PacoteDadosJutsus msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier means ClienteRede is only reached when running on the client; on a
        // dedicated server this call does nothing.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClienteRede.abrirTela(msg.entityId, msg.chaves, msg.chakraMax, msg.config));
    }
}
