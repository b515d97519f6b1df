// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.block;

import net.minecraft.block.material.Material;

/** The vanilla blocks a world is built from here: air, stone and leaves. */
public final class Blocks {
    public static final Block field_150350_a = vanilla("air", AbstractBlock.Properties.func_200945_a(Material.field_151579_a).func_200942_a());
    public static final Block field_150348_b = vanilla("stone", AbstractBlock.Properties.func_200945_a(Material.field_151576_e));
    public static final Block field_196642_W = vanilla("oak_leaves", AbstractBlock.Properties.func_200945_a(Material.field_151584_j));

    private Blocks() {
    }

    private static Block vanilla(String name, AbstractBlock.Properties properties) {
        Block block = new Block(properties);
        block.setRegistryName("minecraft", name);
        return block;
    }
}
