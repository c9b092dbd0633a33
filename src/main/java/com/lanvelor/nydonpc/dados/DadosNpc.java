/*
 * Keeps per-NPC data in a CompoundTag named NydoNpc inside the entity's getPersistentData: jutsu
 * keys, maximum and current chakra, pairs of ints per key, and a saved item stack. Each writer
 * reads the root with raiz, changes one key and puts the root back with gravarRaiz, so the other
 * keys are preserved. When a key is absent, readers fall back to defaults: an empty list,
 * CHAKRA_PADRAO, current chakra equal to the max, or an empty map.
 */
package com.lanvelor.nydonpc.dados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class DadosNpc {

    public static final String TAG_RAIZ = "NydoNpc";
    public static final String TAG_JUTSUS = "Jutsus";
    public static final String TAG_CHAKRA_MAX = "ChakraMax";
    public static final String TAG_CHAKRA = "Chakra";
    public static final String TAG_MAO_GUARDADA = "MaoEsquerdaGuardada";
    public static final String TAG_CONFIG = "Config";

    public static final int MAX_JUTSUS = 64;

    /**
     * limitarChakra clamps into CHAKRA_MIN..CHAKRA_LIMITE and uses CHAKRA_PADRAO for any value
     * that is not finite.
     */
    public static final double CHAKRA_PADRAO = 5_000.0D;
    public static final double CHAKRA_MIN = 100.0D;
    public static final double CHAKRA_LIMITE = 1_000_000.0D;

    private DadosNpc() {}

    private static CompoundTag raiz(Entity npc) {
        return npc.getPersistentData().m_128469_(TAG_RAIZ);
    }

    private static void gravarRaiz(Entity npc, CompoundTag raiz) {
        npc.getPersistentData().m_128365_(TAG_RAIZ, raiz);
    }

    public static List<String> lerJutsus(Entity npc) {
        // 8 = tipo de tag string
        ListTag lista = raiz(npc).m_128437_(TAG_JUTSUS, 8);
        // Entries are read by index, keeping the order salvarJutsus wrote.
        List<String> chaves = new ArrayList<>(lista.size());
        for (int i = 0; i < lista.size(); i++) {
            chaves.add(lista.m_128778_(i));
        }
        return chaves;
    }

    public static void salvarJutsus(Entity npc, List<String> chaves) {
        CompoundTag raiz = raiz(npc);
        // The whole list is rebuilt and replaces the old one; duplicate keys are written as given.
        ListTag lista = new ListTag();
        for (String chave : chaves) {
            lista.add(StringTag.m_129297_(chave));
        }
        raiz.m_128365_(TAG_JUTSUS, lista);
        gravarRaiz(npc, raiz);
    }

    public static double limitarChakra(double valor) {
        // NaN or infinity yields 5000; otherwise 50 becomes 100, and 2,000,000 becomes 1,000,000.
        if (!Double.isFinite(valor)) return CHAKRA_PADRAO;
        return Math.max(CHAKRA_MIN, Math.min(CHAKRA_LIMITE, valor));
    }

    public static double lerChakraMax(Entity npc) {
        CompoundTag raiz = raiz(npc);
        return raiz.m_128441_(TAG_CHAKRA_MAX)
                ? limitarChakra(raiz.m_128459_(TAG_CHAKRA_MAX))
                : CHAKRA_PADRAO;
    }

    public static void salvarChakraMax(Entity npc, double valor) {
        CompoundTag raiz = raiz(npc);
        raiz.m_128347_(TAG_CHAKRA_MAX, limitarChakra(valor));
        gravarRaiz(npc, raiz);
    }

    public static double lerChakraAtual(Entity npc, double max) {
        CompoundTag raiz = raiz(npc);
        // Clamped to 0..max rather than by limitarChakra, and a missing value means full: with a
        // max of 5000, a stored 7000 reads as 5000.
        return raiz.m_128441_(TAG_CHAKRA)
                ? Math.max(0.0D, Math.min(max, raiz.m_128459_(TAG_CHAKRA)))
                : max;
    }

    public static void salvarChakraAtual(Entity npc, double valor) {
        CompoundTag raiz = raiz(npc);
        // Written unclamped; lerChakraAtual applies the bounds when reading.
        raiz.m_128347_(TAG_CHAKRA, valor);
        gravarRaiz(npc, raiz);
    }

    public static Map<String, int[]> lerConfig(Entity npc) {
        CompoundTag tag = raiz(npc).m_128469_(TAG_CONFIG);
        Map<String, int[]> config = new HashMap<>();
        for (String chave : tag.m_128431_()) {
            int[] valores = tag.m_128465_(chave);
            // Only arrays of exactly two ints are kept, so a stored array of length 3 is silently
            // skipped.
            if (valores.length == 2) {
                config.put(chave, valores);
            }
        }
        return config;
    }

    public static void salvarConfig(Entity npc, Map<String, int[]> config) {
        CompoundTag raiz = raiz(npc);
        // A fresh tag replaces the old config, so keys absent from the map are dropped. Arrays are
        // written without a length check, but lerConfig drops any not of length 2.
        CompoundTag tag = new CompoundTag();
        config.forEach((chave, valores) -> tag.m_128385_(chave, valores));
        raiz.m_128365_(TAG_CONFIG, tag);
        gravarRaiz(npc, raiz);
    }

    public static boolean temMaoGuardada(Entity npc) {
        // The key's mere presence marks a saved hand, whatever it holds.
        return raiz(npc).m_128441_(TAG_MAO_GUARDADA);
    }

    public static void guardarMao(Entity npc, ItemStack original) {
        CompoundTag raiz = raiz(npc);
        raiz.m_128365_(TAG_MAO_GUARDADA, original.m_41739_(new CompoundTag()));
        gravarRaiz(npc, raiz);
    }

    public static ItemStack lerMaoGuardada(Entity npc) {
        return ItemStack.m_41712_(raiz(npc).m_128469_(TAG_MAO_GUARDADA));
    }

    public static void limparMaoGuardada(Entity npc) {
        CompoundTag raiz = raiz(npc);
        // Once the key is removed, temMaoGuardada returns false.
        raiz.m_128473_(TAG_MAO_GUARDADA);
        gravarRaiz(npc, raiz);
    }
}
