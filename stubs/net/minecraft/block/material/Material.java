// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.block.material;

public final class Material {
    public static final Material field_151579_a = new Material();
    public static final Material field_151573_f = new Material();
    public static final Material field_151584_j = new Material();
    public static final Material field_151576_e = new Material();
}
