// Stand-in for Minecraft's attribute value of one entity: a base and modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modificadores = new HashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) {
        return modificadores.get(id);
    }

    public void m_22118_(AttributeModifier modificador) {
        if (modificadores.putIfAbsent(modificador.id(), modificador) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22120_(UUID id) {
        modificadores.remove(id);
    }

    /**
     * Unlike Minecraft, the product of the modifiers is not clamped to the attribute's range.
     */
    public double m_22135_() {
        double valor = base;
        for (AttributeModifier m : modificadores.values()) {
            valor *= 1.0 + m.valor();
        }
        return valor;
    }
}
