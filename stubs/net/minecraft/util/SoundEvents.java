// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util;

public final class SoundEvents {
    public static final SoundEvent field_187685_dH = new SoundEvent(new ResourceLocation("block.note_block.hat"));
    public static final SoundEvent field_187909_gi = new SoundEvent(new ResourceLocation("ui.button.click"));
    public static final SoundEvent field_189107_dL = new SoundEvent(new ResourceLocation("block.note_block.chime"));

    private SoundEvents() {
    }
}
