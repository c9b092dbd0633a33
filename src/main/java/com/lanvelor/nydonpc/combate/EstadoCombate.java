package com.lanvelor.nydonpc.combate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;

/**
 * Estado de combate de um NPC. Mora num {@link java.util.WeakHashMap} sobre a
 * pr\u00f3pria entidade: some sozinho quando o NPC desaparece.
 */
final class EstadoCombate {
    /**
     * Follows the order of the NPC's stored jutsu keys. When empty, CombateJutsu leaves the NPC
     * untouched, chakra included.
     */
    final List<NYDOCustomNpcJutsuCatalog.Entry> jutsus = new ArrayList<>();
    boolean temArgila;
    double chakraMax;
    boolean chakraIniciado;
    /** gameTime em que cada jutsu volta a ficar dispon\u00edvel. */
    final Map<ResourceLocation, Long> liberaEm = new HashMap<>();
    /** Tiros seguidos que n\u00e3o sa\u00edram, por jutsu. */
    final Map<ResourceLocation, Integer> falhasSeguidas = new HashMap<>();
    /** Jutsus desligados neste NPC (falhas seguidas ou erro). */
    final Set<ResourceLocation> quebrados = new HashSet<>();
    /** Pilha reaproveitada de cada jutsu (o Rasengan usa uma nova a cada uso). */
    final Map<ResourceLocation, ItemStack> pilhas = new HashMap<>();
    /**
     * gameTime of the next decision. 0 means decide on the next tick.
     */
    long proximaDecisao;
    /** Rasengan que o NPC est\u00e1 segurando na m\u00e3o. */
    ItemStack maoJutsu;
    /**
     * gameTime by which the held Rasengan is handed back at the latest.
     */
    long maoAte;
    /** Cooldown realmente usado (default do descriptor ou o configurado). */
    final Map<ResourceLocation, Integer> cooldownTicks = new HashMap<>();
    /** Tempo de vida do escudo, por jutsu. */
    final Map<ResourceLocation, Integer> duracaoTicks = new HashMap<>();
    /** Escudo ativo \u2014 quando some, fecha o cooldown. */
    LivingEntity escudo;
    /**
     * gameTime at which the shield is removed.
     */
    long escudoAte;
    NYDOCustomNpcJutsuCatalog.Entry jutsuEscudo;
    /** NPC morreu nessa vida: zera\u00e7\u00f5es j\u00e1 aplicadas, espera o respawn. */
    boolean morto;
    /** Montaria invocada pelo jutsu. */
    LivingEntity montaria;
    NYDOCustomNpcJutsuCatalog.Entry jutsuMontaria;
    /** Jutsu em preparo: a carga j\u00e1 come\u00e7ou, o tiro ainda n\u00e3o saiu. */
    NYDOCustomNpcJutsuCatalog.Entry preparando;
    LivingEntity alvoPreparo;
    /**
     * Ticks left in the charge. tickPreparo fires when the decrement reaches 0.
     */
    int ticksPreparo;
    float powerPreparo;
}
