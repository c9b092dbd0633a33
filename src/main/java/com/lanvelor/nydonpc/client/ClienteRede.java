package com.lanvelor.nydonpc.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/** Recebe a resposta do servidor e abre a tela. */
public final class ClienteRede {

    private ClienteRede() {
    }

    public static void abrirTela(int entityId, List<String> salvos, double chakraMax, Map<String, int[]> config) {
        Minecraft mc = Minecraft.m_91087_();
        // With no client level, the reply is dropped.
        if (mc.f_91073_ == null) {
            return;
        }
        // The id is resolved in the client level, so a reply for an entity that has unloaded since
        // is ignored.
        Entity npc = mc.f_91073_.m_6815_(entityId);
        if (npc == null) {
            // NPC não está carregado no cliente: nem abre a tela.
            return;
        }
        // a tela substitui a do Custom NPCs; ao fechar, volta pra ela.
        mc.m_91152_(new TelaJutsus(entityId, npc.m_7755_(), salvos, chakraMax, config));
    }
}
