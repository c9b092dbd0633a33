// Stand-in for Minecraft's client: its window size, font, level, player, current screen and sound.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft CLIENTE = new Minecraft();

    public final Font f_91062_ = new Font();
    private final SoundManager som = new SoundManager();
    public Screen f_91080_;
    public Level f_91073_;
    public ServerPlayer f_91074_;
    /** Window size in GUI units. */
    public int largura = 480;
    public int altura = 270;

    public static Minecraft m_91087_() {
        return CLIENTE;
    }

    /** Shows a screen (null closes it), laid out for the window. */
    public void m_91152_(Screen tela) {
        f_91080_ = tela;
        if (tela != null) {
            tela.m_6575_(this, largura, altura);
        }
    }

    public SoundManager m_91106_() {
        return som;
    }
}
