// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.gui.screen.inventory;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
    public int field_146999_f = 176;
    public int field_147000_g = 166;
    protected int field_238743_q_;
    protected int field_238745_s_;
    public final T field_147002_h;
    protected final PlayerInventory field_213127_e;
    public int field_147003_i;
    public int field_147009_r;

    public ContainerScreen(T menu, PlayerInventory inventory, ITextComponent title) {
        super(title);
        this.field_147002_h = menu;
        this.field_213127_e = inventory;
    }

    @Override
    public T func_212873_a_() {
        return field_147002_h;
    }

    @Override
    protected void func_231160_c_() {
        this.field_147003_i = (field_230708_k_ - field_146999_f) / 2;
        this.field_147009_r = (field_230709_l_ - field_147000_g) / 2;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Only the background and labels are drawn here; the game's render also draws the slots,
        // their items and the hovered-slot highlight.
        func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
        func_230451_b_(matrixStack, mouseX, mouseY);
    }

    protected abstract void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY);

    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    /** The hovered slot's item tooltip: its name, then the lines the item adds. */
    protected void func_230459_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
        for (Slot slot : field_147002_h.field_75151_b) {
            int x = mouseX - field_147003_i - slot.field_75223_e;
            int y = mouseY - field_147009_r - slot.field_75221_f;
            ItemStack stack = slot.func_75211_c();
            if (x >= 0 && x < 16 && y >= 0 && y < 16 && !stack.func_190926_b()) {
                List<ITextComponent> lines = new ArrayList<>();
                lines.add(new TranslationTextComponent((stack.func_77973_b() instanceof net.minecraft.item.BlockItem ? "block." : "item.")
                        + stack.func_77973_b().getRegistryName().func_110624_b() + "." + stack.func_77973_b().getRegistryName().func_110623_a()));
                // The tooltip flag is passed as null here, whereas the game passes a flag telling
                // whether advanced tooltips are on.
                stack.func_77973_b().func_77624_a(stack, field_213127_e.field_70458_d.field_70170_p, lines, null);
                func_243308_b(matrixStack, lines, mouseX, mouseY);
            }
        }
    }
}
