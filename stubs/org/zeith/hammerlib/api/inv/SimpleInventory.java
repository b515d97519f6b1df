// Stand-in for HammerLib (a plain replacement of the library Solar Flux builds on).
package org.zeith.hammerlib.api.inv;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** A fixed number of item slots that can be walked through. */
public class SimpleInventory implements IInventory, Iterable<ItemStack> {
    private final ItemStack[] items;

    public SimpleInventory(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() {
        return items.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return items[slot];
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
