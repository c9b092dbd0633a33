// Stand-in for Minecraft's button: a labelled widget that runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Draws only its centred label with no background, and a builder whose bounds are never set gives
 * a zero-size button, where Minecraft defaults to 150 by 20.
 */
public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button botao);
    }

    private final Component texto;
    private final OnPress acao;

    private Button(Component texto, OnPress acao, int x, int y, int largura, int altura) {
        super(x, y, largura, altura);
        this.texto = texto;
        this.acao = acao;
    }

    public static Builder m_253074_(Component texto, OnPress acao) {
        return new Builder(texto, acao);
    }

    @Override
    protected void desenhar(GuiGraphics g) {
        g.m_280653_(Minecraft.m_91087_().f_91062_, texto, m_252754_() + largura / 2, m_252907_() + (altura - 8) / 2, 0xFFFFFF);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        acao.onPress(this);
    }

    public static final class Builder {
        private final Component texto;
        private final OnPress acao;
        private int x;
        private int y;
        private int largura;
        private int altura;

        private Builder(Component texto, OnPress acao) {
            this.texto = texto;
            this.acao = acao;
        }

        public Builder m_252987_(int x, int y, int largura, int altura) {
            this.x = x;
            this.y = y;
            this.largura = largura;
            this.altura = altura;
            return this;
        }

        public Button m_253136_() {
            return new Button(texto, acao, x, y, largura, altura);
        }
    }
}
