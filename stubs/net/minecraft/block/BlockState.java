// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.state.Property;
import net.minecraft.tags.ITag;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block func_177230_c() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T func_177229_b(Property<T> property) {
        if (!block.func_176194_O().getProperties().contains(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " of " + block.getRegistryName());
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState func_206870_a(Property<T> property, V value) {
        if (!block.func_176194_O().getProperties().contains(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " of " + block.getRegistryName());
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.func_176194_O().with(changed);
    }

    public boolean isAir(IBlockReader world, BlockPos pos) {
        // Only the plain air block counts as air in this stub, whereas in Minecraft cave air and
        // void air count too.
        return block == Blocks.field_150350_a;
    }

    public boolean func_235714_a_(ITag<Block> tag) {
        return tag.func_230235_a_(block);
    }

    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return block.func_220071_b(this, world, pos, ISelectionContext.func_216377_a());
    }

    @Override
    public String toString() {
        return block.getRegistryName() + values.toString();
    }
}
