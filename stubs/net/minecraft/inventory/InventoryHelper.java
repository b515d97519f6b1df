// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class InventoryHelper {
    private InventoryHelper() {
    }

    /** Drops the stack into the world at the position. */
    public static void func_180173_a(World world, double x, double y, double z, ItemStack stack) {
        // The coordinates are ignored here.
        world.dropItem(stack);
    }
}
