// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.items;

import java.util.Arrays;

import javax.annotation.Nonnull;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.util.INBTSerializable;

/** A fixed number of item slots; every change of a slot calls onContentsChanged. */
public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<CompoundNBT> {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.field_190927_a);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Nonnull
    @Override
    public ItemStack getStackInSlot(int slot) {
        // A bad slot index throws ArrayIndexOutOfBoundsException here, while Forge checks it first
        // and throws a RuntimeException naming the valid range.
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, @Nonnull ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
        return true;
    }

    protected void onContentsChanged(int slot) {
    }

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("Size", stacks.length);
        CompoundNBT items = new CompoundNBT();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (!stacks[slot].func_190926_b()) {
                // Slots are saved as tags named by slot number, unlike Forge's list of tags that
                // each hold a Slot field.
                items.func_218657_a(Integer.toString(slot), stacks[slot].func_77955_b(new CompoundNBT()));
            }
        }
        tag.func_218657_a("Items", items);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundNBT tag) {
        stacks = new ItemStack[tag.func_150297_b("Size", 3) ? tag.func_74762_e("Size") : stacks.length];
        Arrays.fill(stacks, ItemStack.field_190927_a);
        CompoundNBT items = tag.func_74775_l("Items");
        for (String key : items.func_150296_c()) {
            int slot = Integer.parseInt(key);
            if (slot >= 0 && slot < stacks.length) {
                stacks[slot] = ItemStack.func_199557_a(items.func_74775_l(key));
            }
        }
    }
}
