// Stand-in for Minecraft's server-side player; in the one-process host it is also the client's player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level nivel, String nome) {
        super(nivel, nome);
    }
}
