// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.world.biome;

public class Biome {
    private final float temperature;
    private final float downfall;

    public Biome(float temperature, float downfall) {
        this.temperature = temperature;
        this.downfall = downfall;
    }

    public float func_242445_k() {
        return temperature;
    }

    public float func_76727_i() {
        return downfall;
    }
}
