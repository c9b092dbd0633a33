// Stand-in for the jutsu mod's chakra: one pathway per living entity, holding an amount up to a max.
package net.nydomod;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class Chakra {
    private static final Map<LivingEntity, Pathway> livingMap = new WeakHashMap<>();

    private Chakra() {
    }

    public static Pathway pathway(LivingEntity entidade) {
        return livingMap.computeIfAbsent(entidade, e -> new Pathway());
    }

    public static final class Pathway {
        private double max;
        private double quantidade;

        public double getAmount() {
            return quantidade;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
            quantidade = Math.min(quantidade, max);
        }

        public void clear() {
            quantidade = 0;
        }

        public void add(double valor) {
            quantidade = Math.min(max, quantidade + valor);
        }

        public void consume(double valor) {
            quantidade = Math.max(0, quantidade - valor);
        }
    }
}
