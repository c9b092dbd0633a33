// Stand-in for Forge's network event: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer remetente;

        public Context(ServerPlayer remetente) {
            this.remetente = remetente;
        }

        /** The player who sent the message to the server; none on the client. */
        public ServerPlayer getSender() {
            return remetente;
        }
    }
}
