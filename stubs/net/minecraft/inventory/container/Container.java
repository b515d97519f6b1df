// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.util.math.BlockPos;

public abstract class Container {
    public final List<Slot> field_75151_b = new ArrayList<>();
    @Nullable
    private final ContainerType<?> menuType;
    protected Container(@Nullable ContainerType<?> menuType, int windowId) {
        this.menuType = menuType;
    }

    public ContainerType<?> func_216957_a() {
        return menuType;
    }

    protected Slot func_75146_a(Slot slot) {
        field_75151_b.add(slot);
        return slot;
    }

    public abstract boolean func_75145_c(PlayerEntity player);

    /** The block at the container's position is still this block and the player is within 8 blocks. */
    protected static boolean func_216963_a(IWorldPosCallable access, PlayerEntity player, Block block) {
        return access.func_221484_a((world, pos) -> {
            if (world.func_180495_p(pos).func_177230_c() != block) {
                return false;
            }
            BlockPos at = player.func_233580_cy_();
            // Whole-block offsets are used here; the game measures from the player to the block's
            // centre.
            double dx = at.func_177958_n() - pos.func_177958_n();
            double dy = at.func_177956_o() - pos.func_177956_o();
            double dz = at.func_177952_p() - pos.func_177952_p();
            return dx * dx + dy * dy + dz * dz <= 64.0D;
        }).orElse(true);
    }

    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    /**
     * Moves as much of stack as fits into the slots from start (inclusive) to end (exclusive),
     * backwards when reverse is set: first onto stacks of the same item, then into empty slots the
     * stack may be placed in. Returns whether anything moved; stack shrinks by what moved.
     */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.func_77976_d() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = field_75151_b.get(i);
                ItemStack target = slot.func_75211_c();
                if (target.func_190926_b() || !ItemStack.func_195929_c(stack, target)) {
                    continue;
                }
                int room = slot.func_178170_b(target) - target.func_190916_E();
                if (room > 0) {
                    int amount = Math.min(room, stack.func_190916_E());
                    target.func_190917_f(amount);
                    stack.func_190918_g(amount);
                    slot.func_75218_e();
                    moved = true;
                }
            }
        }
        // This keeps filling empty slots; the game stops after the first one.
        for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = field_75151_b.get(i);
            if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
                slot.func_75215_d(stack.func_77979_a(slot.func_178170_b(stack)));
                moved = true;
            }
        }
        return moved;
    }
}
