// Stand-in for Custom NPCs' client helper: the NPC whose menus are open, and reopening its menus.
package noppes.npcs.client;

import net.minecraft.client.Minecraft;

import noppes.npcs.client.gui.mainmenu.GuiNPCInv;
import noppes.npcs.constants.EnumGuiType;
import noppes.npcs.entity.EntityNPCInterface;

public final class NoppesUtil {
    private static EntityNPCInterface ultimoNpc;

    private NoppesUtil() {
    }

    public static EntityNPCInterface getLastNpc() {
        return ultimoNpc;
    }

    public static void setLastNpc(EntityNPCInterface npc) {
        ultimoNpc = npc;
    }

    public static void requestOpenGUI(EnumGuiType tipo) {
        Minecraft.m_91087_().m_91152_(new GuiNPCInv(ultimoNpc));
    }
}
