// Stand-in for Minecraft's sound instance: which sound, at what pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record SimpleSoundInstance(ResourceLocation som, float tom) {
    public static SimpleSoundInstance m_263171_(ResourceLocation som, float tom) {
        return new SimpleSoundInstance(som, tom);
    }
}
