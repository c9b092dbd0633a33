/*
 * Client request asking the server for one NPC's jutsu data. The server checks the sender through
 * Rede.npcEmEdicao and answers with a PacoteDadosJutsus built from DadosNpc, sent only to that
 * player.
 */
package com.lanvelor.nydonpc.rede;

import com.lanvelor.nydonpc.dados.DadosNpc;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import noppes.npcs.entity.EntityNPCInterface;

/** Cliente → servidor: "abra a tela de jutsus deste NPC". */
public record PacotePedirJutsus(int entityId) {

    public static void escrever(PacotePedirJutsus msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
    }

    public static PacotePedirJutsus ler(FriendlyByteBuf buf) {
        return new PacotePedirJutsus(buf.m_130242_());
    }

    /** Roda no servidor. Sem NPC autorizado em edição, não há resposta. */
    public static void tratar(PacotePedirJutsus msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer jogador = ctx.get().getSender();
        // Null unless the sender is editing an NPC with this exact entity id that passes the
        // liveness check in Rede.
        EntityNPCInterface npc = Rede.npcEmEdicao(jogador, msg.entityId);
        if (npc == null) return;
        // After the check the NPC's own id equals msg.entityId, so the client gets back the id it
        // asked for.
        Rede.CANAL.send(PacketDistributor.PLAYER.with(() -> jogador),
                new PacoteDadosJutsus(npc.m_19879_(), DadosNpc.lerJutsus(npc), DadosNpc.lerChakraMax(npc), DadosNpc.lerConfig(npc)));
    }
}
