// Stand-in for Custom NPCs' NPC: a mob that, at zero health, is killed and stays in the level until it respawns.
package noppes.npcs.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EntityNPCInterface extends Mob {
    public EntityNPCInterface(Level nivel, String nome) {
        super(nivel, nome, 20.0F);
    }

    public boolean isKilled() {
        return m_21223_() <= 0;
    }

    /** Back on its feet with full health. */
    public void respawn() {
        m_21153_(m_21233_());
    }
}
