/*
 * Creates the mod's network channel and registers its three packet types. It also holds the
 * config-map serialization and the edit-permission check that those packets share. Packet ids come
 * from registration order, so both sides must register in the same order. The version string has
 * to match exactly on both ends.
 */
package com.lanvelor.nydonpc.rede;

import com.lanvelor.nydonpc.NydoNpc;
import com.lanvelor.nydonpc.dados.DadosNpc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import noppes.npcs.NoppesUtilServer;
import noppes.npcs.entity.EntityNPCInterface;

public final class Rede {

    /**
     * Client and server both accept only this exact string through VERSAO::equals, so a peer
     * reporting any other version is rejected.
     */
    private static final String VERSAO = "1";

    /** Canal dedicado do mod. */
    public static final SimpleChannel CANAL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(NydoNpc.MOD_ID, "main"),
            () -> VERSAO,
            VERSAO::equals,
            VERSAO::equals
    );

    private Rede() {
    }

    public static void registrar() {
        // Ids follow call order: PacotePedirJutsus gets 0, PacoteDadosJutsus 1 and
        // PacoteSalvarJutsus 2, so reordering these calls changes the wire ids.
        int id = 0;
        CANAL.messageBuilder(PacotePedirJutsus.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacotePedirJutsus::escrever)
                .decoder(PacotePedirJutsus::ler)
                .consumerMainThread(PacotePedirJutsus::tratar)
                .add();
        CANAL.messageBuilder(PacoteDadosJutsus.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PacoteDadosJutsus::escrever)
                .decoder(PacoteDadosJutsus::ler)
                .consumerMainThread(PacoteDadosJutsus::tratar)
                .add();
        CANAL.messageBuilder(PacoteSalvarJutsus.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PacoteSalvarJutsus::escrever)
                .decoder(PacoteSalvarJutsus::ler)
                .consumerMainThread(PacoteSalvarJutsus::tratar)
                .add();
    }

    // --- serialização compartilhada da config por jutsu (chave -> [cooldown, duração]) ------------

    static void escreverConfig(FriendlyByteBuf buf, Map<String, int[]> config) {
        // Each entry is written as the key, then v[0] as cooldown, then v[1] as duration; a value
        // that is null or shorter than two elements throws here.
        buf.m_130130_(config.size());
        config.forEach((chave, v) -> {
            buf.m_130072_(chave, 256);
            buf.m_130130_(v[0]);
            buf.m_130130_(v[1]);
        });
    }

    static Map<String, int[]> lerConfig(FriendlyByteBuf buf) {
        // The entry count is capped at MAX_JUTSUS, and a repeated key replaces the earlier entry
        // in the HashMap.
        int n = Math.min(buf.m_130242_(), DadosNpc.MAX_JUTSUS);
        Map<String, int[]> config = new HashMap<>();
        for (int i = 0; i < n; i++) {
            // Array initializer elements are evaluated left to right, so the first value read
            // lands in index 0, the cooldown, matching escreverConfig.
            config.put(buf.m_130136_(256), new int[]{buf.m_130242_(), buf.m_130242_()});
        }
        return config;
    }

    // --- validação compartilhada servidor-side: só atende quem está realmente editando este NPC ---

    public static EntityNPCInterface npcEmEdicao(ServerPlayer jogador, int entityId) {
        if (jogador == null) return null;
        EntityNPCInterface npc = NoppesUtilServer.getEditingNpc(jogador);
        // Rejects the request when nothing is being edited, when the edited NPC's id differs from
        // the requested one, or when m_6084_ returns false.
        if (npc == null || npc.m_19879_() != entityId || !npc.m_6084_()) return null;
        return npc;
    }
}
