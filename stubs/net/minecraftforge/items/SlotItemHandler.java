// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.items;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;

/** A container slot over one slot of an item handler; the handler decides what fits. */
public class SlotItemHandler extends Slot {
    private static final IInventory NONE = new IInventory() {
        @Override
        public int func_70302_i_() {
            return 0;
        }

        @Override
        public ItemStack func_70301_a(int slot) {
            return ItemStack.field_190927_a;
        }

        @Override
        public void func_70299_a(int slot, ItemStack stack) {
        }
    };

    private final IItemHandler handler;
    private final int index;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(NONE, index, x, y);
        this.handler = handler;
        this.index = index;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return !stack.func_190926_b() && handler.isItemValid(index, stack);
    }

    @Override
    public ItemStack func_75211_c() {
        return handler.getStackInSlot(index);
    }

    @Override
    public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) handler).setStackInSlot(index, stack);
    }

    /** A stack changed in place is set again, so the handler hears of the change. */
    @Override
    public void func_75218_e() {
        ((IItemHandlerModifiable) handler).setStackInSlot(index, func_75211_c());
    }

    @Override
    public int func_75219_a() {
        return handler.getSlotLimit(index);
    }
}
