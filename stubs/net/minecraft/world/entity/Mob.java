// Stand-in for Minecraft's mob: a target, movement input, line of sight and a look control.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity alvo;
    /** Movement input: sideways and forward, -1 to 1. */
    public float lateral;
    public float frente;

    public Mob(Level nivel, String nome, float vidaMax) {
        super(nivel, nome, vidaMax);
    }

    public interface Sensing {
        boolean m_148306_(Entity outra);
    }

    public interface LookControl {
        void m_24960_(Entity outra, float giroMax, float inclinacaoMax);
    }

    public LivingEntity m_5448_() {
        return alvo;
    }

    public void m_6710_(LivingEntity novoAlvo) {
        alvo = novoAlvo;
    }

    public void m_21570_(float valor) {
        lateral = valor;
    }

    public void m_21564_(float valor) {
        frente = valor;
    }

    /** Nothing blocks the view in this world: what shares the level is in sight. */
    public Sensing m_21574_() {
        return outra -> outra.m_9236_() == m_9236_();
    }

    /** Turning the head only changes how the mob is drawn. */
    public LookControl m_21563_() {
        return (outra, giroMax, inclinacaoMax) -> { };
    }
}
