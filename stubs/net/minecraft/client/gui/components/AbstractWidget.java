// Stand-in for Minecraft's widget: a box on screen that is drawn and clicked while visible.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Takes left clicks inside a visible box, but a click plays no sound and there is no separate
 * active flag, unlike Minecraft, whose widgets play the button sound and must also be active.
 */
public abstract class AbstractWidget {
    private int x;
    private int y;
    protected final int largura;
    protected final int altura;
    public boolean f_93624_ = true;

    protected AbstractWidget(int x, int y, int largura, int altura) {
        this.x = x;
        this.y = y;
        this.largura = largura;
        this.altura = altura;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float parcial) {
        if (f_93624_) {
            desenhar(g);
        }
    }

    protected abstract void desenhar(GuiGraphics g);

    /** Only a left click inside a visible widget counts. */
    public boolean m_6375_(double mouseX, double mouseY, int botao) {
        if (!f_93624_ || botao != 0 || mouseX < x || mouseY < y || mouseX >= x + largura || mouseY >= y + altura) {
            return false;
        }
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    public boolean m_5534_(char c, int modificadores) {
        return false;
    }

    public boolean m_7933_(int tecla, int codigo, int modificadores) {
        return false;
    }
}
