// Stand-in for Custom NPCs' NPC inventory screen: a centred 420x200 panel; save() stores its fields.
package noppes.npcs.client.gui.mainmenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import noppes.npcs.entity.EntityNPCInterface;

public class GuiNPCInv extends Screen {
    private static final int LARGURA = 420;
    private static final int ALTURA = 200;

    private final EntityNPCInterface npc;
    public int guiLeft;
    public int guiTop;
    /** A sub-screen opened over the inventory, or null. */
    public Screen subgui;
    /** How many times the fields were saved. */
    public int salvamentos;

    public GuiNPCInv(EntityNPCInterface npc) {
        super(Component.m_237113_("Inventory"));
        this.npc = npc;
    }

    @Override
    protected void m_7856_() {
        guiLeft = (f_96543_ - LARGURA) / 2;
        guiTop = (f_96544_ - ALTURA) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float parcial) {
        g.m_280430_(f_96547_, f_96539_.m_6881_().m_130946_(" - ").m_7220_(npc.m_7755_()), guiLeft + 4, guiTop + 4, 0x404040);
        super.m_88315_(g, mouseX, mouseY, parcial);
    }

    public boolean hasSubGui() {
        return subgui != null;
    }

    public void save() {
        salvamentos++;
    }
}
