// The example host: it does what Minecraft, Forge and Custom NPCs do to run the mod (a level, a player, one NPC,
// the mod built and its listeners registered) and hands it the user's actions, one a line from standard input.
package exemplo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.lanvelor.nydonpc.NydoNpc;
import com.lanvelor.nydonpc.client.BotaoInventario;
import com.lanvelor.nydonpc.combate.CombateJutsu;
import com.lanvelor.nydonpc.combate.PilotoMontaria;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.nydomod.Chakra;

import noppes.npcs.NoppesUtilServer;
import noppes.npcs.client.NoppesUtil;
import noppes.npcs.client.gui.mainmenu.GuiNPCInv;
import noppes.npcs.entity.EntityNPCInterface;

public final class Exemplo {
    private static final int BACKSPACE = 259;
    private static final int ESC = 256;
    private static final String NOME_NPC = "Kakashi";
    private static final Item TOCHA = ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "torch"),
            new Item(new ResourceLocation("minecraft", "torch"), "Torch"));
    private static boolean modCarregado;

    public final Minecraft mc = Minecraft.m_91087_();
    public final Level nivel = new Level(false);
    public final ServerPlayer jogador = new ServerPlayer(nivel, "Steve");
    public EntityNPCInterface npc = new EntityNPCInterface(nivel, NOME_NPC);

    /** Builds the world; the first time, Forge's part too: the mod is constructed and its listeners registered. */
    public Exemplo() {
        if (!modCarregado) {
            new NydoNpc();
            for (Class<?> c : List.of(BotaoInventario.class, CombateJutsu.class, PilotoMontaria.class)) {
                MinecraftForge.EVENT_BUS.register(c);
            }
            modCarregado = true;
        }
        nivel.m_7967_(jogador);
        npc.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(TOCHA));
        nivel.m_7967_(npc);
        mc.f_91073_ = nivel;
        mc.f_91074_ = jogador;
        mc.f_91080_ = null;
        mc.largura = 480;
        mc.altura = 270;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Exemplo exemplo = new Exemplo();
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String linha = entrada.readLine(); linha != null; linha = entrada.readLine()) {
            if (!linha.isBlank() && !linha.startsWith("#")) {
                System.out.println("> " + linha);
                System.out.println(exemplo.comando(linha));
            }
        }
    }

    /** Runs one action and returns what the user sees. */
    public String comando(String linha) {
        String[] p = linha.trim().split(" ", 2);
        String[] n = p.length > 1 ? p[1].trim().split("\\s+") : new String[0];
        Screen tela = mc.f_91080_;
        switch (p[0]) {
            case "open" -> {
                NoppesUtilServer.setEditingNpc(jogador, npc);
                NoppesUtil.setLastNpc(npc);
                mc.m_91152_(new GuiNPCInv(npc));
            }
            case "draw" -> {
                return tela == null ? "no screen" : desenhar(tela, n.length > 1 ? Integer.parseInt(n[0]) : -1,
                        n.length > 1 ? Integer.parseInt(n[1]) : -1);
            }
            case "click" -> {
                int salvos = tela instanceof GuiNPCInv inv ? inv.salvamentos : 0;
                double x = Double.parseDouble(n[0]);
                double y = Double.parseDouble(n[1]);
                if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(tela, x, y, 0))) {
                    tela.m_6375_(x, y, 0);
                }
                if (tela instanceof GuiNPCInv inv && inv.salvamentos > salvos) {
                    return "inventory saved\n" + tela();
                }
            }
            case "wheel" -> tela.m_6050_(Double.parseDouble(n[0]), Double.parseDouble(n[1]), Double.parseDouble(n[2]));
            case "type" -> p[1].chars().forEach(c -> tela.m_5534_((char) c, 0));
            case "backspace" -> {
                for (int i = 0; i < Integer.parseInt(n[0]); i++) {
                    tela.m_7933_(BACKSPACE, 0, 0);
                }
            }
            case "esc" -> tela.m_7933_(ESC, 0, 0);
            case "resize" -> {
                mc.largura = Integer.parseInt(n[0]);
                mc.altura = Integer.parseInt(n[1]);
                if (tela != null) {
                    tela.m_6575_(mc, mc.largura, mc.altura);
                }
            }
            case "target" -> {
                jogador.m_6034_(0, 0, Double.parseDouble(n[0]));
                if (!jogador.m_6084_()) {
                    jogador.m_21153_(jogador.m_21233_());
                }
                npc.m_6710_(jogador);
                return estado();
            }
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(n[0]); i++) {
                    nivel.tick();
                }
                return estado();
            }
            case "hit" -> {
                Entity alvo = npc.m_20202_() != null ? npc.m_20202_() : npc;
                ((LivingEntity) alvo).m_6469_(new DamageSource(jogador), Float.parseFloat(n[0]));
                return alvo.m_7755_().getString() + " health " + ((LivingEntity) alvo).m_21223_() + "\n" + estado();
            }
            case "respawn" -> {
                npc.respawn();
                return estado();
            }
            case "reload" -> {
                // The NPC is saved as it is, then unloaded; what loads again is a new entity from that save.
                EntityNPCInterface velho = npc;
                // Here only the persistent data, a copy of the off-hand item and the target pass
                // to the new entity, whereas Minecraft rebuilds a reloaded entity from the whole
                // tag it saved.
                npc = new EntityNPCInterface(nivel, NOME_NPC);
                npc.getPersistentData().m_128391_(velho.getPersistentData());
                npc.m_8061_(EquipmentSlot.OFFHAND, velho.m_6844_(EquipmentSlot.OFFHAND).m_41777_());
                npc.m_6710_(velho.m_5448_());
                velho.m_146870_();
                nivel.m_7967_(npc);
                return estado();
            }
            default -> {
                return "unknown action: " + p[0];
            }
        }
        return tela();
    }

    private String tela() {
        return "screen: " + (mc.f_91080_ == null ? "none" : mc.f_91080_.f_96539_.getString());
    }

    /** Draws the screen as the client does, then prints each string with its place and colour, and the tooltip. */
    private String desenhar(Screen tela, int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        tela.m_88315_(g, mouseX, mouseY, 0.0F);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(tela, g, mouseX, mouseY, 0.0F));
        StringBuilder sb = new StringBuilder();
        g.textos.forEach(t -> sb.append(String.format("%4d %4d #%06X %s%n", t.x(), t.y(), t.cor(), t.texto())));
        return sb + (g.dica == null ? "" : "tooltip: " + g.dica.getString() + "\n") + tela();
    }

    private String estado() {
        Chakra.Pathway chakra = Chakra.pathway(npc);
        Entity veiculo = npc.m_20202_();
        return String.format("tick %d: %schakra %.0f/%.0f, vehicle %s, off-hand %s, target health %.1f",
                nivel.m_46467_(), npc.isKilled() ? "killed, " : "", chakra.getAmount(), chakra.getMax(),
                veiculo == null ? "none" : veiculo.m_7755_().getString(), npc.m_6844_(EquipmentSlot.OFFHAND),
                jogador.m_21223_());
    }
}
