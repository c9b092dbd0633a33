// Stand-in for Forge's side-only runner; the one-process host is a client with its integrated server.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {
    }

    public static void unsafeRunWhenOn(Dist lado, Supplier<Runnable> codigo) {
        if (lado == Dist.CLIENT) {
            codigo.get().run();
        }
    }
}
