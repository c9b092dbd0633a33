// Stand-in for Minecraft's item stack: an item (none = empty) with an optional tag, saved to and loaded from NBT.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Unlike Minecraft, a custom name in the tag is ignored.
     */
    public Component m_41786_() {
        return Component.m_237113_(item == null ? "Air" : item.nome);
    }

    public ItemStack m_41777_() {
        ItemStack copia = new ItemStack(item);
        copia.tag = tag == null ? null : tag.m_6426_();
        return copia;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /**
     * Unlike Minecraft, no count is written, and an empty stack writes no id at all.
     */
    public CompoundTag m_41739_(CompoundTag destino) {
        if (item != null) {
            destino.m_128359_("id", item.id.toString());
        }
        if (tag != null) {
            destino.m_128365_("tag", tag);
        }
        return destino;
    }

    /** An unknown or missing id loads as the empty stack. */
    public static ItemStack m_41712_(CompoundTag origem) {
        Item item = origem.m_128441_("id") ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(origem.m_128461_("id"))) : null;
        ItemStack pilha = new ItemStack(item);
        if (item != null && origem.m_128441_("tag")) {
            pilha.tag = origem.m_128469_("tag");
        }
        return item == null ? f_41583_ : pilha;
    }

    @Override
    public String toString() {
        return m_41786_().getString() + (tag == null ? "" : " " + tag);
    }
}
