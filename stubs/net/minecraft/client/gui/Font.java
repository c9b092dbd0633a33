// Stand-in for Minecraft's font: every character is 6 units wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    private static final int LARGURA_CHAR = 6;

    public int m_92895_(String texto) {
        return texto.length() * LARGURA_CHAR;
    }

    public int m_92852_(Component texto) {
        return m_92895_(texto.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String m_92834_(String texto, int largura) {
        return texto.substring(0, Math.max(0, Math.min(texto.length(), largura / LARGURA_CHAR)));
    }
}
