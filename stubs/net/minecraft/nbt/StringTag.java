// Stand-in for Minecraft's NBT string tag.
package net.minecraft.nbt;

public record StringTag(String valor) implements Tag {
    public static StringTag m_129297_(String valor) {
        return new StringTag(valor);
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }
}
