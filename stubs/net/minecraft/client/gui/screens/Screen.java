// Stand-in for Minecraft's screen: laid out for the window, its widgets drawn and clicked first, keys to the focused widget.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int ESC = 256;

    public final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focado;

    protected Screen(Component titulo) {
        this.f_96539_ = titulo;
    }

    /** Lays the screen out again from scratch, as on opening and on every window resize. */
    public void m_6575_(Minecraft cliente, int largura, int altura) {
        f_96541_ = cliente;
        f_96547_ = cliente.f_91062_;
        f_96543_ = largura;
        f_96544_ = altura;
        widgets.clear();
        focado = null;
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float parcial) {
        for (AbstractWidget w : widgets) {
            w.m_88315_(g, mouseX, mouseY, parcial);
        }
    }

    public void m_280273_(GuiGraphics g) {
    }

    /** The widget that takes the click gets the focus; a click elsewhere drops it. */
    public boolean m_6375_(double mouseX, double mouseY, int botao) {
        for (AbstractWidget w : new ArrayList<>(widgets)) {
            if (w.m_6375_(mouseX, mouseY, botao)) {
                focado = w;
                return true;
            }
        }
        focado = null;
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean m_5534_(char c, int modificadores) {
        return focado != null && focado.m_5534_(c, modificadores);
    }

    public boolean m_7933_(int tecla, int codigo, int modificadores) {
        if (tecla == ESC) {
            m_7379_();
            return true;
        }
        return focado != null && focado.m_7933_(tecla, codigo, modificadores);
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }
}
