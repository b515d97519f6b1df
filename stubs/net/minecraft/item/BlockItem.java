// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block in the state it chooses for the placement and uses up one item. */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        BlockItemUseContext placement = new BlockItemUseContext(context);
        World world = placement.func_195991_k();
        BlockPos pos = placement.func_195995_a();
        BlockState state = block.func_196258_a(placement);
        if (state == null || !world.func_180501_a(pos, state, 11)) {
            return ActionResultType.FAIL;
        }
        // Always takes one item; the game spares creative players.
        context.func_195996_i().func_190918_g(1);
        return ActionResultType.func_233537_a_(world.field_72995_K);
    }
}
