// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.item;

import net.minecraft.util.math.BlockPos;

/** Placing a block: it goes into the clicked position if that is air, else against the clicked face. */
public class BlockItemUseContext extends ItemUseContext {
    private final ItemUseContext context;

    public BlockItemUseContext(ItemUseContext context) {
        super(context.func_195999_j(), net.minecraft.util.Hand.MAIN_HAND,
                new net.minecraft.util.math.BlockRayTraceResult(context.func_196000_l(), context.func_195995_a()));
        this.context = context;
    }

    @Override
    public BlockPos func_195995_a() {
        BlockPos clicked = context.func_195995_a();
        // Only air is replaced; the game replaces any replaceable block.
        return context.func_195991_k().func_180495_p(clicked).isAir(context.func_195991_k(), clicked)
                ? clicked : clicked.func_177972_a(context.func_196000_l());
    }
}
