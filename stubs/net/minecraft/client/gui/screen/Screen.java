// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

/** A screen that keeps the tooltips it is asked to draw instead of drawing them. */
public abstract class Screen {
    public Minecraft field_230706_i_;
    public int field_230708_k_;
    public int field_230709_l_;
    private final List<List<ITextComponent>> tooltips = new ArrayList<>();

    /**
     * The title is dropped here; the game's Screen keeps it.
     */
    protected Screen(ITextComponent title) {
    }

    public final void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        func_231160_c_();
    }

    protected void func_231160_c_() {
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
    }

    public void func_230446_a_(MatrixStack matrixStack) {
    }

    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
    }

    public void func_243308_b(MatrixStack matrixStack, List<ITextComponent> lines, int mouseX, int mouseY) {
        tooltips.add(new ArrayList<>(lines));
    }

    /** The tooltips drawn so far, oldest first. */
    public List<List<ITextComponent>> getDrawnTooltips() {
        return tooltips;
    }
}
