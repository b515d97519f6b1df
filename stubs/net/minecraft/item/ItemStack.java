// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundNBT tag;

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public boolean func_190926_b() {
        return item == null || count <= 0;
    }

    @Nullable
    public Item func_77973_b() {
        // An empty stack gives null here, whereas the game's getItem gives the air item.
        return func_190926_b() ? null : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        count += amount;
    }

    public void func_190918_g(int amount) {
        count -= amount;
    }

    public int func_77976_d() {
        return func_190926_b() ? 64 : item.func_77639_j();
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.func_74737_b();
        return copy;
    }

    /** Takes up to amount off this stack as a new stack. */
    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split;
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null;
    }

    @Nullable
    public CompoundNBT func_77978_p() {
        return tag;
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    /** Same item and the same tag, so the two may stack. */
    public static boolean func_195929_c(ItemStack first, ItemStack second) {
        return first.func_77973_b() == second.func_77973_b() && Objects.equals(first.tag, second.tag);
    }

    public CompoundNBT func_77955_b(CompoundNBT out) {
        out.func_74778_a("id", String.valueOf(item.getRegistryName()));
        out.func_74774_a("Count", (byte) count);
        if (tag != null) {
            out.func_218657_a("tag", tag.func_74737_b());
        }
        return out;
    }

    public static ItemStack func_199557_a(CompoundNBT in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.func_74779_i("id")));
        if (item == null) {
            return field_190927_a;
        }
        ItemStack stack = new ItemStack(item, in.func_74771_c("Count"));
        if (in.func_150297_b("tag", 10)) {
            stack.tag = in.func_74775_l("tag").func_74737_b();
        }
        return stack;
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + item;
    }
}
