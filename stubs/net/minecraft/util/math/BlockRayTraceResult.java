// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.math;

import net.minecraft.util.Direction;

/** The block and face a player's click hit. */
public class BlockRayTraceResult {
    private final Direction direction;
    private final BlockPos pos;

    public BlockRayTraceResult(Direction direction, BlockPos pos) {
        this.direction = direction;
        this.pos = pos;
    }

    public Direction func_216354_b() {
        return direction;
    }

    public BlockPos func_216350_a() {
        return pos;
    }
}
