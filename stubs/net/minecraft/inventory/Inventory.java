// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.inventory;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

/** A fixed number of item slots, empty at first. */
public class Inventory implements IInventory {
    protected final ItemStack[] items;

    public Inventory(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() {
        return items.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        // A bad slot throws; the game gives empty.
        return items[slot];
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
