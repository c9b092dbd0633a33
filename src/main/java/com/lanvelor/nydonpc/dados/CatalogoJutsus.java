/*
 * Classifies NYDOCustomNpcJutsuCatalog entries for NPC use: whether each is a mount or a shield,
 * its default cooldown and duration in seconds, an item requirement, and a reason code when it
 * cannot be used. It also groups every catalog item id into three display categories, ordered by
 * the fixed BASICAS and KEKKEI lists, and gathers the stable keys of all compatible entries.
 * Mount, shield, hand and passive checks match the jutsu's unlocalizedName, while the categories
 * and the requirement match the item id's m_135815_ value.
 */
package com.lanvelor.nydonpc.dados;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;

public final class CatalogoJutsus {

    /**
     * Declaration order is the key order of the map returned by agrupado; chaveTraducao is each
     * group's translation key.
     */
    public enum Categoria {
        BASICAS("gui.nydonpc.cat.basicas"),
        KEKKEI("gui.nydonpc.cat.kekkei"),
        OUTROS("gui.nydonpc.cat.outros");

        public final String chaveTraducao;

        Categoria(String chaveTraducao) {
            this.chaveTraducao = chaveTraducao;
        }
    }

    /**
     * List position is the display order inside the BASICAS group, so reordering here reorders the
     * display.
     */
    private static final List<String> BASICAS = List.of(
            "katon", "suiton", "futon", "raiton", "doton");

    /**
     * Position in this list likewise sets the display order of the KEKKEI group.
     */
    private static final List<String> KEKKEI = List.of(
            "hyoton", "mokuton", "yoton", "futton", "bakuton",
            "jiton", "shakuton", "koton", "ranton", "shoton",
            "meiton", "jinton", "swift_release", "shikotsumyaku");

    public static boolean ehMontaria(NYDOCustomNpcJutsuCatalog.Entry e) {
        return JUTSUS_MONTARIA.contains(e.jutsu().unlocalizedName);
    }

    private CatalogoJutsus() {}

    private static final Set<String> JUTSUS_DE_MAO = Set.of(
            "tooltip.senjutsu.rasengan",
            "minato_living_mark");

    private static final Set<String> JUTSUS_MONTARIA = Set.of(
            "wood_golem",
            "buddha_1000",
            "snake_8_heads");

    public static final int DURACAO_MAX_SEG = 600;

    private static final Set<String> JUTSUS_PASSIVOS = Set.of(
            "tooltip.adamantinenyoi.block");

    private static final Set<String> JUTSUS_ESCUDO = Set.of(
            "ice_dome",
            "entityjitonshield",
            "shikigami",
            "crystal_ray",
            "adamantine_prison");

    /**
     * Shields use these fixed defaults instead of values taken from the entry's action.
     */
    public static final int ESCUDO_DURACAO_PADRAO_SEG = 15;
    public static final int ESCUDO_COOLDOWN_PADRAO_SEG = 30;
    public static final int COOLDOWN_MAX_SEG = 600;

    public static boolean ehEscudo(NYDOCustomNpcJutsuCatalog.Entry e) {
        return JUTSUS_ESCUDO.contains(e.jutsu().unlocalizedName);
    }

    public static int cooldownPadraoSeg(NYDOCustomNpcJutsuCatalog.Entry e) {
        if (ehEscudo(e)) {
            return ESCUDO_COOLDOWN_PADRAO_SEG;
        }
        // Ticks are converted at 20 per second and rounded, with a floor of 1: 50 ticks is 2.5,
        // which rounds to 3, while 0 or 5 ticks gives 1.
        return Math.max(1, Math.round(e.descriptor().action().cooldownTicks() / 20.0f));
    }

    public static int duracaoPadraoSeg(NYDOCustomNpcJutsuCatalog.Entry e) {
        // Non-shield entries default to a duration of 0 seconds.
        return ehEscudo(e) ? ESCUDO_DURACAO_PADRAO_SEG : 0;
    }

    public static String requisito(NYDOCustomNpcJutsuCatalog.Entry e) {
        // Only the jiton item has a requirement, gourd; null means none.
        if ("jiton".equals(e.itemId().m_135815_())) return "gourd";
        return null;
    }

    public static String motivo(NYDOCustomNpcJutsuCatalog.Entry e) {
        // The first reason that applies wins: the catalog's own reason, then hand_jutsu, then
        // passive. Null means usable, which compativel relies on.
        if (!e.npcCompatible()) return e.incompatibilityReason();
        if (JUTSUS_DE_MAO.contains(e.jutsu().unlocalizedName)) return "hand_jutsu";
        if (JUTSUS_PASSIVOS.contains(e.jutsu().unlocalizedName)) return "passive";
        return null;
    }

    public static boolean compativel(NYDOCustomNpcJutsuCatalog.Entry e) {
        return motivo(e) == null;
    }

    public static Categoria categoria(ResourceLocation itemId) {
        String nome = itemId.m_135815_();
        if (BASICAS.contains(nome)) return Categoria.BASICAS;
        if (KEKKEI.contains(nome)) return Categoria.KEKKEI;
        return Categoria.OUTROS;
    }

    public static Map<Categoria, List<ResourceLocation>> agrupado() {
        Map<Categoria, List<ResourceLocation>> grupos = new LinkedHashMap<>();
        for (Categoria c : Categoria.values()) {
            grupos.put(c, new ArrayList<>());
        }
        for (ResourceLocation id : NYDOCustomNpcJutsuCatalog.itemIds()) {
            grupos.get(categoria(id)).add(id);
        }
        // Every id in these two groups got there because its name is in the matching list, so
        // indexOf never returns -1 in the comparators.
        grupos.get(Categoria.BASICAS).sort(
                (a, b) -> BASICAS.indexOf(a.m_135815_()) - BASICAS.indexOf(b.m_135815_()));
        grupos.get(Categoria.KEKKEI).sort(
                (a, b) -> KEKKEI.indexOf(a.m_135815_()) - KEKKEI.indexOf(b.m_135815_()));
        return grupos;
    }

    public static Set<String> chavesCompativeis() {
        Set<String> chaves = new HashSet<>();
        // Walks all catalog entries rather than item ids; the HashSet keeps no order and merges
        // duplicate stable keys.
        for (NYDOCustomNpcJutsuCatalog.Entry e : NYDOCustomNpcJutsuCatalog.all()) {
            if (compativel(e)) {
                chaves.add(e.stableKey());
            }
        }
        return chaves;
    }
}
