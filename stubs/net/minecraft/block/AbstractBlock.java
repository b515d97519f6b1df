// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Properties properties;

    protected AbstractBlock(Properties properties) {
        this.properties = properties;
    }

    /** Called when the block at pos is replaced; by default drops the tile entity with the block. */
    public void func_196243_a(BlockState oldState, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        Block self = (Block) this;
        if (self.hasTileEntity(oldState) && (oldState.func_177230_c() != newState.func_177230_c()
                || !newState.func_177230_c().hasTileEntity(newState))) {
            world.func_175713_t(pos);
        }
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand,
                                           BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    /** Called on this block when the neighbour in direction has changed to neighborState. */
    public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, IWorld world,
                                    BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public boolean func_149740_M(BlockState state) {
        return false;
    }

    public int func_180641_l(BlockState state, World world, BlockPos pos) {
        return 0;
    }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197868_b();
    }

    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return properties.hasCollision ? func_220053_a(state, world, pos, context) : VoxelShapes.func_197880_a();
    }

    public static class Properties {
        boolean hasCollision = true;

        /** The material is not used here: only collision matters to the mod. */
        public static Properties func_200945_a(Material material) {
            return new Properties();
        }

        /**
         * This stub ignores hardness and resistance, unlike Minecraft, which stores them in the
         * properties.
         */
        public Properties func_200948_a(float hardness, float resistance) {
            return this;
        }

        /**
         * This stub ignores the sound type, which Minecraft keeps.
         */
        public Properties func_200947_a(SoundType sound) {
            return this;
        }

        /**
         * This does nothing in this stub, whereas in Minecraft it marks the block as not solid.
         */
        public Properties func_226896_b_() {
            return this;
        }

        public Properties func_200942_a() {
            hasCollision = false;
            return this;
        }
    }
}
