// Stand-in for HammerLib (a plain replacement of the library Solar Flux builds on).
package org.zeith.hammerlib.api.inv;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;

/** A fixed number of item slots that can be walked through. */
public class SimpleInventory extends Inventory implements Iterable<ItemStack> {
    public SimpleInventory(int size) {
        super(size);
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
