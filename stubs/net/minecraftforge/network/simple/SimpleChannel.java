// Stand-in for Forge's message channel in one process: each message is encoded to bytes, decoded on the other side and handled there.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Integer, MessageBuilder<?>> porId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> porClasse = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> tipo, int id, NetworkDirection direcao) {
        return new MessageBuilder<>(tipo, id, direcao);
    }

    /** The sender is the client's player. */
    public void sendToServer(Object mensagem) {
        entregar(mensagem, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_);
    }

    /** Only the client's own player is connected here; a message for another player goes nowhere. */
    public void send(PacketDistributor.PacketTarget alvo, Object mensagem) {
        if (alvo.destino() == Minecraft.m_91087_().f_91074_) {
            entregar(mensagem, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /**
     * Unlike Forge, which sends bytes over the connection, the message is encoded, decoded and
     * handled before the sending call returns.
     */
    @SuppressWarnings("unchecked")
    private <M> void entregar(Object mensagem, NetworkDirection direcao, ServerPlayer remetente) {
        MessageBuilder<M> saida = (MessageBuilder<M>) porClasse.get(mensagem.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(saida.id);
        saida.encoder.accept((M) mensagem, buf);

        MessageBuilder<M> chegada = (MessageBuilder<M>) porId.get(buf.m_130242_());
        if (chegada.direcao != direcao) {
            throw new IllegalStateException(mensagem.getClass().getSimpleName() + " may not be sent " + direcao);
        }
        M lida = chegada.decoder.apply(buf);
        NetworkEvent.Context contexto = new NetworkEvent.Context(remetente);
        chegada.consumidor.accept(lida, () -> contexto);
    }

    public final class MessageBuilder<M> {
        private final Class<M> tipo;
        private final int id;
        private final NetworkDirection direcao;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumidor;

        MessageBuilder(Class<M> tipo, int id, NetworkDirection direcao) {
            this.tipo = tipo;
            this.id = id;
            this.direcao = direcao;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The host has one thread, the main one, so the handler runs as the message arrives. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumidor) {
            this.consumidor = consumidor;
            return this;
        }

        public void add() {
            porId.put(id, this);
            porClasse.put(tipo, this);
        }
    }
}
