// Stand-in for Forge's screen events: after a screen draws, and before a mouse click reaches it.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen tela;

    public ScreenEvent(Screen tela) {
        this.tela = tela;
    }

    public Screen getScreen() {
        return tela;
    }

    public static class Render extends ScreenEvent {
        private final GuiGraphics graficos;
        private final int mouseX;
        private final int mouseY;
        private final float parcial;

        public Render(Screen tela, GuiGraphics graficos, int mouseX, int mouseY, float parcial) {
            super(tela);
            this.graficos = graficos;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
            this.parcial = parcial;
        }

        public GuiGraphics getGuiGraphics() {
            return graficos;
        }

        public int getMouseX() {
            return mouseX;
        }

        public int getMouseY() {
            return mouseY;
        }

        public float getPartialTick() {
            return parcial;
        }

        /**
         * In Forge this event cannot be cancelled and setCanceled on it throws; the Event base
         * here lets any event be cancelled.
         */
        public static class Post extends Render {
            public Post(Screen tela, GuiGraphics graficos, int mouseX, int mouseY, float parcial) {
                super(tela, graficos, mouseX, mouseY, parcial);
            }
        }
    }

    public static class MouseButtonPressed extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;
        private final int botao;

        public MouseButtonPressed(Screen tela, double mouseX, double mouseY, int botao) {
            super(tela);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
            this.botao = botao;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }

        public int getButton() {
            return botao;
        }

        public static class Pre extends MouseButtonPressed {
            public Pre(Screen tela, double mouseX, double mouseY, int botao) {
                super(tela, mouseX, mouseY, botao);
            }
        }
    }
}
