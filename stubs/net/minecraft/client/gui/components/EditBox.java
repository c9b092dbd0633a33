// Stand-in for Minecraft's text field: each new value must pass the filter, then goes to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Typing appends and backspace drops the last character, with no cursor, selection or length cap,
 * where Minecraft edits at the cursor and caps text at 32 characters by default.
 */
public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 259;

    private final Font fonte;
    private String valor = "";
    private Predicate<String> filtro = s -> true;
    private Consumer<String> responder = s -> { };

    public EditBox(Font fonte, int x, int y, int largura, int altura, Component nome) {
        super(x, y, largura, altura);
        this.fonte = fonte;
    }

    public void m_94153_(Predicate<String> filtro) {
        this.filtro = filtro;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** A value the filter refuses leaves the field as it was. */
    public void m_94144_(String novo) {
        if (filtro.test(novo)) {
            valor = novo;
            responder.accept(novo);
        }
    }

    @Override
    protected void desenhar(GuiGraphics g) {
        g.m_280056_(fonte, valor, m_252754_() + 4, m_252907_() + (altura - 8) / 2, 0xE0E0E0, true);
    }

    @Override
    public boolean m_5534_(char c, int modificadores) {
        if (!f_93624_) {
            return false;
        }
        m_94144_(valor + c);
        return true;
    }

    @Override
    public boolean m_7933_(int tecla, int codigo, int modificadores) {
        if (!f_93624_ || tecla != BACKSPACE) {
            return false;
        }
        if (!valor.isEmpty()) {
            m_94144_(valor.substring(0, valor.length() - 1));
        }
        return true;
    }
}
