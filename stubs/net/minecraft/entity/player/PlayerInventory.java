// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** 36 slots: 0-8 the hotbar, 9-35 the main inventory; slot 0 is the selected one. */
public class PlayerInventory implements IInventory {
    public final PlayerEntity field_70458_d;
    public int field_70461_c;
    private final ItemStack[] items = new ItemStack[36];

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
        java.util.Arrays.fill(items, ItemStack.field_190927_a);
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
}
