package com.lanvelor.nydonpc.client;

import com.lanvelor.nydonpc.NydoNpc;
import com.lanvelor.nydonpc.rede.PacotePedirJutsus;
import com.lanvelor.nydonpc.rede.Rede;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import noppes.npcs.client.NoppesUtil;
import noppes.npcs.client.gui.mainmenu.GuiNPCInv;
import noppes.npcs.entity.EntityNPCInterface;

/**
 * Acrescenta um botão de jutsus na tela de inventário do NPC do Custom NPCs.
 */
@Mod.EventBusSubscriber(modid = NydoNpc.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BotaoInventario {

    /** Geometria relativa ao canto superior da tela. */
    private static final int OFFSET_X = 366;
    private static final int OFFSET_Y = 14;
    private static final int LARGURA = 50;
    private static final int ALTURA = 20;

    /**
     * A single button is shared by every inventory screen and created lazily on first use. Only
     * its position changes between uses.
     */
    private static Button botao;

    private BotaoInventario() {
    }

    /** Devolve a tela alvo, ou null se o botão não deve aparecer agora. */
    private static GuiNPCInv telaAlvo(Object tela) {
        // Any other screen, including other Custom NPCs menus, gets no button.
        if (!(tela instanceof GuiNPCInv inv)) {
            return null;
        }
        // só sem sub-tela aberta, e com um NPC de fato aberto.
        if (inv.hasSubGui() || NoppesUtil.getLastNpc() == null) {
            return null;
        }
        return inv;
    }

    private static Button botao() {
        if (botao == null) {
            botao = Button.m_253074_(Component.m_237115_("gui.nydonpc.botao"), b -> abrirTelaJutsus())
                    .m_252987_(0, 0, LARGURA, ALTURA)
                    .m_253136_();
        }
        return botao;
    }

    /** Posiciona o botão relativo ao canto da tela atual do Custom NPCs. */
    private static Button posicionar(GuiNPCInv inv) {
        Button b = botao();
        // This is set on every call rather than once, so the button follows the current screen's
        // corner.
        b.m_252865_(inv.guiLeft + OFFSET_X);
        b.m_253211_(inv.guiTop + OFFSET_Y);
        return b;
    }

    @SubscribeEvent
    public static void aoDesenhar(ScreenEvent.Render.Post event) {
        GuiNPCInv inv = telaAlvo(event.getScreen());
        if (inv == null) {
            return;
        }
        // Drawing happens after the screen's own render, so the button sits on top of the
        // inventory widgets.
        posicionar(inv).m_88315_(event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), event.getPartialTick());
    }

    @SubscribeEvent
    public static void aoClicar(ScreenEvent.MouseButtonPressed.Pre event) {
        GuiNPCInv inv = telaAlvo(event.getScreen());
        if (inv == null) {
            return;
        }
        // The hit test uses the same positioning as drawing, so the clickable area always matches
        // what is on screen.
        if (posicionar(inv).m_6375_(event.getMouseX(), event.getMouseY(), event.getButton())) {
            // consome o clique pra o fundo da tela do CNPC não o interpretar.
            event.setCanceled(true);
        }
    }

    private static void abrirTelaJutsus() {
        Minecraft mc = Minecraft.m_91087_();
        // The screen and NPC are checked again, so nothing is sent unless the inventory is still
        // the active screen.
        GuiNPCInv inv = telaAlvo(mc.f_91080_);
        EntityNPCInterface npc = NoppesUtil.getLastNpc();
        if (inv == null || npc == null) {
            return;
        }
        // grava o que está nos campos antes de sair.
        inv.save();
        // Only the entity id goes out. Nothing opens here; the jutsu screen opens when the
        // server's reply arrives.
        Rede.CANAL.sendToServer(new PacotePedirJutsus(npc.m_19879_()));
    }
}
