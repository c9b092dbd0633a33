// Stand-in for Forge's event base: cancellable.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean cancelado;

    public boolean isCanceled() {
        return cancelado;
    }

    public void setCanceled(boolean cancelado) {
        this.cancelado = cancelado;
    }
}
