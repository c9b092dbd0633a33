// Stand-in for a Forge registry: values by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * A repeated id silently replaces the value here, while Forge throws when another object takes it.
 */
public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> valores = new HashMap<>();

    public V getValue(ResourceLocation id) {
        return valores.get(id);
    }

    public <T extends V> T register(ResourceLocation id, T valor) {
        valores.put(id, valor);
        return valor;
    }
}
