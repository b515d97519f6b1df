// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.tags;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;

public final class BlockTags {
    /**
     * Matches this one block alone, unlike the game, which fills tags from data packs.
     */
    public static final ITag<Block> field_206952_E = block -> block == Blocks.field_196642_W;

    private BlockTags() {
    }
}
