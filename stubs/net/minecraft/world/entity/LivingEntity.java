// Stand-in for Minecraft's living entity: health, damage through Forge's hurt event, equipment, speed and randomness.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final float vidaMax;
    private float vida;
    private final Map<EquipmentSlot, ItemStack> equipamento = new EnumMap<>(EquipmentSlot.class);
    private final AttributeInstance velocidade = new AttributeInstance(0.25);
    /** Seeded by the entity id, so a run of the host can be repeated. */
    private final RandomSource aleatorio = new RandomSource(m_19879_());
    /** Damage of a melee hit. */
    protected float ataque = 2.0F;
    public float f_20886_;

    public LivingEntity(Level nivel, String nome, float vidaMax) {
        super(nivel, nome);
        this.vidaMax = vidaMax;
        this.vida = vidaMax;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && vida > 0;
    }

    public float m_21223_() {
        return vida;
    }

    public float m_21233_() {
        return vidaMax;
    }

    public void m_21153_(float valor) {
        vida = Math.max(0, Math.min(vidaMax, valor));
    }

    /** Hurts the entity unless it is invulnerable, dead or a hurt listener cancels; true when it was hurt. */
    public boolean m_6469_(DamageSource fonte, float dano) {
        if (m_20147_() || !m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, fonte))) {
            return false;
        }
        m_21153_(vida - dano);
        if (vida <= 0) {
            aoMorrer();
        }
        return true;
    }

    /** What happens when the health reaches zero; a plain living entity stays in the level, dead. */
    protected void aoMorrer() {
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipamento.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack pilha) {
        equipamento.put(slot, pilha);
    }

    public AttributeInstance m_21051_(Attribute atributo) {
        return atributo == Attributes.f_22279_ ? velocidade : null;
    }

    /** Swinging an arm only changes how the entity is drawn. */
    public void m_6674_(InteractionHand mao) {
    }

    public void m_21011_(InteractionHand mao, boolean avisar) {
    }

    public boolean m_7327_(Entity alvo) {
        return alvo instanceof LivingEntity vivo && vivo.m_6469_(new DamageSource(this), ataque);
    }

    public void m_5618_(float yaw) {
    }

    public RandomSource m_217043_() {
        return aleatorio;
    }
}
