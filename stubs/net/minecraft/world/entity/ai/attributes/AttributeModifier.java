// Stand-in for Minecraft's attribute modifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String nome, double valor, Operation operacao) {
    public enum Operation {
        MULTIPLY_TOTAL
    }
}
