// Stand-in for Forge's network registry.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {
    }

    /** Client and server run the same build here, so each side must accept the version the other announces. */
    public static SimpleChannel newSimpleChannel(ResourceLocation nome, Supplier<String> versao,
                                                 Predicate<String> aceitaCliente, Predicate<String> aceitaServidor) {
        if (!aceitaCliente.test(versao.get()) || !aceitaServidor.test(versao.get())) {
            throw new IllegalStateException("Channel " + nome + " refuses its own version " + versao.get());
        }
        return new SimpleChannel();
    }
}
