// Stand-in for Minecraft's renderer: there is no display, so it keeps each string drawn, with its place and colour, and the tooltip.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps strings instead of drawing them; fills, outlines and items draw nothing, and text is
 * dropped whole by its start point, where Minecraft clips pixels and stacks scissor areas.
 */
public class GuiGraphics {
    public record Texto(int x, int y, String texto, int cor) {
    }

    public final List<Texto> textos = new ArrayList<>();
    public Component dica;
    private int[] recorte;

    public void m_280509_(int x1, int y1, int x2, int y2, int cor) {
    }

    public void m_280637_(int x, int y, int largura, int altura, int cor) {
    }

    public void m_280480_(ItemStack pilha, int x, int y) {
    }

    /** Text starting outside the scissor area is cut away. */
    public int m_280056_(Font fonte, String texto, int x, int y, int cor, boolean sombra) {
        if (recorte == null || (x >= recorte[0] && x < recorte[2] && y >= recorte[1] && y < recorte[3])) {
            textos.add(new Texto(x, y, texto, cor & 0xFFFFFF));
        }
        return x + fonte.m_92895_(texto);
    }

    public int m_280430_(Font fonte, Component texto, int x, int y, int cor) {
        return m_280056_(fonte, texto.getString(), x, y, cor, true);
    }

    public int m_280614_(Font fonte, Component texto, int x, int y, int cor, boolean sombra) {
        return m_280056_(fonte, texto.getString(), x, y, cor, sombra);
    }

    public void m_280653_(Font fonte, Component texto, int x, int y, int cor) {
        m_280056_(fonte, texto.getString(), x - fonte.m_92852_(texto) / 2, y, cor, true);
    }

    public void m_280557_(Font fonte, Component texto, int x, int y) {
        dica = texto;
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        recorte = new int[] {x1, y1, x2, y2};
    }

    public void m_280618_() {
        recorte = null;
    }
}
