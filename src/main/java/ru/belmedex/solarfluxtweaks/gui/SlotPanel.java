/*
 * Inventory slot that accepts only stacks of block items whose block is a BlockBaseSolar, and
 * holds at most two items.
 */
package ru.belmedex.solarfluxtweaks.gui;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import tk.zeitheron.solarflux.block.BlockBaseSolar;

public class SlotPanel extends SlotItemHandler
{
    public SlotPanel(IItemHandler itemHandler, int index, int xPosition, int yPosition)
    {
        super(itemHandler, index, xPosition, yPosition);
    }

    @Override
    public boolean func_75214_a(ItemStack stack)
    {
        // Empty stacks and items that are not block items are rejected before the cast to
        // ItemBlock.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemBlock))
            return false;

        Block block = ((ItemBlock) stack.func_77973_b()).func_179223_d();
        return block instanceof BlockBaseSolar;
    }

    @Override
    public int func_75219_a()
    {
        // Per-slot limit; two per slot across 36 slots matches the 72-panel maximum shown on the
        // combiner screen.
        return 2;
    }
}
