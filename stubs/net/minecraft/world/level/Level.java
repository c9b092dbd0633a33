// Stand-in for Minecraft's level: its entities by id and the game tick, with Forge's tick and leave events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class Level {
    public final boolean f_46443_;
    private final Map<Integer, Entity> entidades = new LinkedHashMap<>();
    private long tempo;

    public Level(boolean ladoCliente) {
        this.f_46443_ = ladoCliente;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return tempo;
    }

    public boolean m_7967_(Entity entidade) {
        entidades.put(entidade.m_19879_(), entidade);
        return true;
    }

    public Entity m_6815_(int id) {
        return entidades.get(id);
    }

    /** One game tick: the clock advances, then each entity ticks, a living one after its tick event. */
    public void tick() {
        tempo++;
        for (Entity e : new ArrayList<>(entidades.values())) {
            if (e.m_213877_()) {
                continue;
            }
            if (e instanceof LivingEntity vivo) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(vivo));
            }
            e.m_8119_();
            e.f_19797_++;
        }
    }

    /** Takes a removed entity out: its riders get off, it leaves its vehicle, and listeners are told. */
    public void remover(Entity entidade) {
        if (entidades.remove(entidade.m_19879_()) == null) {
            return;
        }
        new ArrayList<>(entidade.m_20197_()).forEach(Entity::m_8127_);
        entidade.m_8127_();
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entidade, this));
    }
}
