/*
 * Defines three combiner screen themes, each building its texture location once in the constructor
 * under the solarfluxtweaks namespace's textures/gui folder and returning it from getTexture.
 */
package ru.belmedex.solarfluxtweaks.client.screen;

import net.minecraft.util.ResourceLocation;

public enum CombinerGuiTheme {
    CLASSIC("solar_panel_combiner.png"),
    SOLAR("solar_panel_combiner_solar.png"),
    QUANTUM("solar_panel_combiner_quantum.png");

    private final ResourceLocation texture;

    CombinerGuiTheme(String textureFile) {
        this.texture = new ResourceLocation("solarfluxtweaks", "textures/gui/" + textureFile);
    }

    public ResourceLocation getTexture() {
        return texture;
    }
}
