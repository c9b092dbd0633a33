// Stand-in for Minecraft's NBT list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * A string read out of range throws here, where Minecraft gives an empty string.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public String m_128778_(int i) {
        return get(i) instanceof StringTag s ? s.valor() : "";
    }

    @Override
    public ListTag m_6426_() {
        ListTag copia = new ListTag();
        forEach(t -> copia.add(t.m_6426_()));
        return copia;
    }
}
