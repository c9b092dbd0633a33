// Stand-in for Minecraft's NBT compound tag: named values; a missing or mistyped value reads as empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A value reads back only as the exact Java type stored, where Minecraft converts between numeric
 * tags, so an int read as a double gives 0.0 here.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> valores = new LinkedHashMap<>();

    public CompoundTag m_128469_(String chave) {
        return valores.get(chave) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128365_(String chave, Tag tag) {
        valores.put(chave, tag);
    }

    /** Only a list of the asked element type (8 = strings) is returned. */
    public ListTag m_128437_(String chave, int tipo) {
        return valores.get(chave) instanceof ListTag l && (tipo != 8 || l.stream().allMatch(StringTag.class::isInstance))
                ? l : new ListTag();
    }

    public boolean m_128441_(String chave) {
        return valores.containsKey(chave);
    }

    public double m_128459_(String chave) {
        return valores.get(chave) instanceof Double d ? d : 0.0D;
    }

    public void m_128347_(String chave, double valor) {
        valores.put(chave, valor);
    }

    public int m_128451_(String chave) {
        return valores.get(chave) instanceof Integer i ? i : 0;
    }

    public void m_128405_(String chave, int valor) {
        valores.put(chave, valor);
    }

    public String m_128461_(String chave) {
        return valores.get(chave) instanceof String s ? s : "";
    }

    public void m_128359_(String chave, String valor) {
        valores.put(chave, valor);
    }

    public int[] m_128465_(String chave) {
        return valores.get(chave) instanceof int[] a ? a : new int[0];
    }

    public void m_128385_(String chave, int[] valor) {
        valores.put(chave, valor);
    }

    public Set<String> m_128431_() {
        return valores.keySet();
    }

    public void m_128473_(String chave) {
        valores.remove(chave);
    }

    /** Copies every value of the other tag into this one. */
    public CompoundTag m_128391_(CompoundTag outro) {
        outro.m_6426_().valores.forEach(valores::put);
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copia = new CompoundTag();
        valores.forEach((chave, v) -> copia.valores.put(chave,
                v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copia;
    }

    @Override
    public String toString() {
        return valores.keySet().toString();
    }
}
