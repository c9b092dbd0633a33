// Stand-in for the jutsu mod's catalog of jutsus for Custom NPCs: a few entries, one for each case the integration tells apart.
package net.nydomod.customnpc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.nydomod.entity.EntityBuddha1000;
import net.nydomod.entity.EntityShieldBase;
import net.nydomod.entity.EntitySnake8Heads;
import net.nydomod.entity.EntityWoodGolem;
import net.nydomod.item.ItemBakuton;
import net.nydomod.item.ItemJutsu;
import net.nydomod.item.ItemJutsu.Carga;
import net.nydomod.item.ItemJutsu.Jutsu;
import net.nydomod.item.ItemNinjutsu;

import static net.nydomod.item.ItemJutsu.SEM_CARGA;
import static net.nydomod.item.ItemJutsu.ataque;
import static net.nydomod.item.ItemJutsu.montar;

public final class NYDOCustomNpcJutsuCatalog {

    public record Action(int cooldownTicks, int windupTicks) {
    }

    /** A jutsu's cost at base power, its timing, its reach in blocks and its power when it has no charge. */
    public record Descriptor(ResourceLocation id, double chakraCost, Action action, double alcance, float power) {
        public boolean isInRange(double distSqr) {
            return distSqr <= alcance * alcance;
        }
    }

    public record Entry(ResourceLocation itemId, String stableKey, Jutsu jutsu, Descriptor descriptor,
                        boolean npcCompatible, String incompatibilityReason, ItemJutsu holder) {
        /** A new stack of the jutsu's item. */
        public ItemStack displayStack() {
            return new ItemStack(holder);
        }
    }

    private static final List<Entry> ENTRADAS = new ArrayList<>();

    static {
        ItemJutsu suiton = item(new ItemJutsu("suiton", "Suiton"));
        ItemJutsu katon = item(new ItemJutsu("katon", "Katon"));
        ItemJutsu mokuton = item(new ItemJutsu("mokuton", "Mokuton"));
        ItemJutsu hyoton = item(new ItemJutsu("hyoton", "Hyoton"));
        ItemJutsu bakuton = item(new ItemBakuton());
        ItemJutsu jiton = item(new ItemJutsu("jiton", "Jiton"));
        ItemJutsu ninjutsu = item(new ItemNinjutsu());
        ItemJutsu senjutsu = item(new ItemJutsu("senjutsu", "Senjutsu"));

        add(suiton, new Jutsu('C', "suiton_bullet", "Water Bullet", 30, SEM_CARGA, 0, ataque(3)), 40, 10, 16, null);
        add(katon, new Jutsu('B', "katon_fireball", "Great Fireball", 20, new Carga(20, 1, 5), 1, ataque(2)), 60, 0, 20, null);
        add(katon, new Jutsu('S', "katon_annihilation", "Great Fire Annihilation", 50, new Carga(40, 1, 10), 8,
                ataque(3)), 100, 0, 24, null);
        add(mokuton, new Jutsu('S', "wood_golem", "Wood Golem", 300, SEM_CARGA, 0, montar(EntityWoodGolem.EC::new)),
                600, 20, 30, null);
        add(mokuton, new Jutsu('S', "buddha_1000", "Thousand-Armed Buddha", 400, SEM_CARGA, 0,
                montar(EntityBuddha1000.EC::new)), 600, 20, 40, null);
        add(hyoton, new Jutsu('\0', "ice_dome", "Ice Dome", 100, SEM_CARGA, 0,
                montar(nivel -> new EntityShieldBase(nivel, "Ice Dome", 30))), 200, 5, 30, null);
        add(bakuton, ItemBakuton.CLAY, 100, 10, 25, null);
        add(jiton, new Jutsu('A', "entityjitonshield", "Iron Sand Wall", 80, SEM_CARGA, 0,
                montar(nivel -> new EntityShieldBase(nivel, "Iron Sand Wall", 40))), 200, 5, 30, null);
        add(ninjutsu, ItemNinjutsu.RASENGAN, 100, 0, 8, null);
        add(ninjutsu, new Jutsu('S', "snake_8_heads", "Eight-Headed Snake", 350, SEM_CARGA, 0,
                montar(EntitySnake8Heads.EC::new)), 600, 20, 40, null);
        add(ninjutsu, new Jutsu('A', "tooltip.adamantinenyoi.block", "Adamantine Block", 60, SEM_CARGA, 0, ataque(0)),
                100, 0, 4, null);
        add(ninjutsu, new Jutsu('C', "kage_bunshin", "Shadow Clone", 50, SEM_CARGA, 0, ataque(0)), 100, 0, 16,
                "needs_player");
        add(senjutsu, new Jutsu('S', "tooltip.senjutsu.rasengan", "Sage Rasengan", 60, new Carga(20, 1, 8), 1,
                ataque(5)), 100, 0, 8, null);
    }

    private NYDOCustomNpcJutsuCatalog() {
    }

    private static ItemJutsu item(ItemJutsu item) {
        return ForgeRegistries.ITEMS.register(item.id, item);
    }

    /** A reason means the catalog itself marks the jutsu unusable by NPCs. */
    private static void add(ItemJutsu item, Jutsu jutsu, int cooldownTicks, int windupTicks, double alcance,
                            String motivo) {
        float base = jutsu.jutsu.getBasePower();
        Descriptor descritor = new Descriptor(new ResourceLocation("nydomod", jutsu.unlocalizedName),
                jutsu.chakraUsage * base, new Action(cooldownTicks, windupTicks), alcance, base);
        ENTRADAS.add(new Entry(item.id, item.id + "/" + jutsu.unlocalizedName, jutsu, descritor, motivo == null,
                motivo, item));
    }

    public static List<Entry> all() {
        return ENTRADAS;
    }

    public static List<ResourceLocation> itemIds() {
        return ENTRADAS.stream().map(Entry::itemId).distinct().toList();
    }
}
