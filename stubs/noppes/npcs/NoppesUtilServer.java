// Stand-in for Custom NPCs' server helper: which NPC each player has open for editing.
package noppes.npcs;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

import noppes.npcs.entity.EntityNPCInterface;

public final class NoppesUtilServer {
    private static final Map<Player, EntityNPCInterface> EDITANDO = new WeakHashMap<>();

    private NoppesUtilServer() {
    }

    public static EntityNPCInterface getEditingNpc(Player jogador) {
        return EDITANDO.get(jogador);
    }

    public static void setEditingNpc(Player jogador, EntityNPCInterface npc) {
        EDITANDO.put(jogador, npc);
    }
}
