// Stand-in for Minecraft's attributes: movement speed.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22279_ = new Attribute();

    private Attributes() {
    }
}
