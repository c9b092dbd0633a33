// Stand-in for Minecraft's NBT tag type: what a compound or a list holds.
package net.minecraft.nbt;

public interface Tag {
    /** A copy that shares nothing that can change. */
    Tag m_6426_();
}
