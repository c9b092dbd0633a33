// Stand-in for Minecraft's sound list: the UI button click.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final ResourceLocation f_12490_ = new ResourceLocation("minecraft", "ui.button.click");

    private SoundEvents() {
    }
}
