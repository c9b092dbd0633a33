// Stand-in for Minecraft's packet buffer: var-ints, length-checked UTF-8 strings and doubles, as bytes.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Keeps bytes in a growing array instead of a Netty buffer, and bad or oversized strings throw
 * IllegalStateException or IllegalArgumentException, where Minecraft throws Netty's
 * DecoderException or EncoderException.
 */
public class FriendlyByteBuf {
    private byte[] dados = new byte[64];
    private int escrito;
    private int lido;

    public void writeByte(int b) {
        if (escrito == dados.length) {
            dados = Arrays.copyOf(dados, escrito * 2);
        }
        dados[escrito++] = (byte) b;
    }

    public byte readByte() {
        if (lido >= escrito) {
            throw new IndexOutOfBoundsException("read past the end of the packet");
        }
        return dados[lido++];
    }

    public FriendlyByteBuf m_130130_(int valor) {
        while ((valor & ~0x7F) != 0) {
            writeByte((valor & 0x7F) | 0x80);
            valor >>>= 7;
        }
        writeByte(valor);
        return this;
    }

    public int m_130242_() {
        int valor = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            valor |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return valor;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf m_130072_(String texto, int max) {
        byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
        if (texto.length() > max || bytes.length > max * 3) {
            throw new IllegalArgumentException("String too big (was " + texto.length() + " characters, max " + max + ")");
        }
        m_130130_(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public String m_130136_(int max) {
        int n = m_130242_();
        if (n < 0 || n > max * 3 || n > escrito - lido) {
            throw new IllegalStateException("Bad string length " + n + " (max " + max + ")");
        }
        String texto = new String(dados, lido, n, StandardCharsets.UTF_8);
        lido += n;
        if (texto.length() > max) {
            throw new IllegalStateException("String too long (" + texto.length() + " > " + max + ")");
        }
        return texto;
    }

    public void writeDouble(double valor) {
        long bits = Double.doubleToLongBits(valor);
        for (int i = 56; i >= 0; i -= 8) {
            writeByte((int) (bits >>> i));
        }
    }

    public double readDouble() {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (readByte() & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }
}
