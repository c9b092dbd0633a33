// Stand-in for Minecraft's item: its registry id and display name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    public final ResourceLocation id;
    final String nome;

    public Item(ResourceLocation id, String nome) {
        this.id = id;
        this.nome = nome;
    }
}
