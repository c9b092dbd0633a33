// Stand-in for Minecraft's entity: id, name, level, position, facing, riding and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * Keeps position and riding as plain fields, with no movement, collision or bounding box.
 */
public class Entity {
    private static int proximoId = 1;

    private final int id = proximoId++;
    private final String nome;
    private final Level nivel;
    private final CompoundTag dadosPersistentes = new CompoundTag();
    private final List<Entity> passageiros = new ArrayList<>();
    private Entity veiculo;
    private boolean removido;
    private boolean invulneravel;
    private double x;
    private double y;
    private double z;
    protected float altura = 1.8F;
    public float f_19859_;
    public float f_19860_;
    public int f_19797_;

    public Entity(Level nivel, String nome) {
        this.nivel = nivel;
        this.nome = nome;
    }

    public int m_19879_() {
        return id;
    }

    public Component m_7755_() {
        return Component.m_237113_(nome);
    }

    public boolean m_6084_() {
        return !removido;
    }

    public boolean m_213877_() {
        return removido;
    }

    public CompoundTag getPersistentData() {
        return dadosPersistentes;
    }

    public Level m_9236_() {
        return nivel;
    }

    /** Removes the entity from its level at once. */
    public void m_146870_() {
        if (!removido) {
            removido = true;
            nivel.remover(this);
        }
    }

    /** One game tick of the entity's own behaviour. */
    public void m_8119_() {
    }

    public Entity m_20202_() {
        return veiculo;
    }

    public List<Entity> m_20197_() {
        return passageiros;
    }

    public LivingEntity m_6688_() {
        return !passageiros.isEmpty() && passageiros.get(0) instanceof LivingEntity rider ? rider : null;
    }

    /**
     * Always succeeds and ignores the force flag, where Minecraft can refuse a ride.
     */
    public boolean m_7998_(Entity novoVeiculo, boolean forcar) {
        m_8127_();
        veiculo = novoVeiculo;
        novoVeiculo.passageiros.add(this);
        return true;
    }

    public void m_8127_() {
        if (veiculo != null) {
            veiculo.passageiros.remove(this);
            veiculo = null;
        }
    }

    public boolean m_20147_() {
        return invulneravel;
    }

    public void m_20331_(boolean valor) {
        invulneravel = valor;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_20206_() {
        return altura;
    }

    public double m_20188_() {
        return y + altura * 0.85;
    }

    public double m_20280_(Entity outra) {
        double dx = outra.x - x;
        double dy = outra.y - y;
        double dz = outra.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Facing only changes how the entity is drawn and nothing here is drawn. */
    public void m_146922_(float yaw) {
    }

    /**
     * The pitch is ignored, where Minecraft stores it for the entity's look direction.
     */
    public void m_146926_(float pitch) {
    }

    public void m_5616_(float yaw) {
    }
}
