/*
 * Draws a translucent colored square on each face of an energy pipe block, but only while the
 * local player holds the pipe configurator in either hand. For each of the six directions it reads
 * the tile's side mode. A face gets a plate when its mode is nonzero or a tile entity sits next to
 * it, and the mode picks the color. Render state is changed before the loop and restored
 * afterwards in reverse order, inside a pushed matrix.
 */
package ru.belmedex.solarfluxtweaks.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;

/**
 * Рисует цветные квадраты на гранях куба трубки только когда игрок держит
 * Конфигуратор Энерго-трубок в руке. Иначе ничего не рисуется.
 */
public class PipeModeRenderer extends TileEntitySpecialRenderer<TileEnergyPipe> {

    @Override
    public void func_192841_a(TileEnergyPipe te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // Returns early for a missing tile or a tile with no world, because the neighbour check
        // below looks blocks up in that world.
        if (te == null || te.func_145831_w() == null) return;

        // ━━━ Показываем наложение ТОЛЬКО с конфигуратором в руке ━━━
        if (!shouldShowOverlay()) return;

        // Translating by x, y, z lets drawPlate use block-local coordinates from 0 to 1. The push
        // here is paired with the pop at the end of the method.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);

        GlStateManager.func_179090_x();   // disable texture
        GlStateManager.func_179140_f();    // disable lighting
        GlStateManager.func_179147_l();    // enable blend
        // With standard alpha blending, the 0.78 alpha passed to drawPlate leaves the pipe partly
        // visible through each plate.
        GlStateManager.func_179112_b(770, 771);  // SRC_ALPHA, ONE_MINUS_SRC_ALPHA
        // With culling off, each quad shows from both sides, whatever the winding of its vertices.
        GlStateManager.func_179129_p();    // disable cull face

        // Рисуем цветную плашку на каждой грани с режимом не по умолчанию
        // или с соседним тайлом; цвет совпадает с режимом стороны.
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            int mode = te.getSideMode(facing);
            // A mode 0 face is drawn only when a tile entity is adjacent. For example, mode 0 with
            // nothing next to it draws nothing, while mode 2 draws a red plate even with no
            // neighbour.
            boolean connected = mode != 0 || hasNeighbour(te.func_145831_w(), te.func_174877_v(), facing);
            if (!connected) continue;
            float[] rgb = color(mode);
            drawPlate(facing, rgb[0], rgb[1], rgb[2], 0.78f);
        }

        // Undoes the setup steps in reverse order. Without these calls, disabled texturing and
        // lighting would stay in effect for later rendering.
        GlStateManager.func_179089_o();    // enable cull
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();    // re-enable lighting
        GlStateManager.func_179098_w();    // re-enable texture
        GlStateManager.func_179121_F();
    }

    /**
     * True when either hand holds a non-empty stack of the pipe configurator item. False when
     * there is no client player.
     */
    private boolean shouldShowOverlay() {
        EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return false;
        ItemStack main = player.func_184614_ca();
        ItemStack off = player.func_184592_cb();
        return (!main.func_190926_b() && main.func_77973_b() == SolarFluxTweaks.PIPE_CONFIGURATOR)
                || (!off.func_190926_b() && off.func_77973_b() == SolarFluxTweaks.PIPE_CONFIGURATOR);
    }

    private boolean hasNeighbour(World world, BlockPos pos, EnumFacing face) {
        // Any tile entity on the adjacent block counts, of whatever type.
        return world.func_175625_s(pos.func_177972_a(face)) != null;
    }

    /**
     * Modes 1 to 3 have fixed colors. Every other value, including 0 and unknown modes, falls back
     * to blue. A new array is returned on each call.
     */
    private float[] color(int mode) {
        switch (mode) {
            case 1: return new float[]{0.10f, 1.00f, 0.15f}; // ярко-зелёный
            case 2: return new float[]{1.00f, 0.10f, 0.10f}; // ярко-красный
            case 3: return new float[]{0.25f, 0.25f, 0.25f}; // тёмно-серый
            default: return new float[]{0.15f, 0.45f, 1.00f}; // сине-голубой
        }
    }

    /**
     * Рисует сплошную плашку на грани куба трубы.
     * На DOWN/UP/NORTH/SOUTH/WEST/EAST плашка прилегает к стенке.
     */
    private void drawPlate(EnumFacing facing, float r, float g, float b, float a) {
        // The plate spans min..max on the two in-plane axes, 0.27 of the block width and centered.
        // It lies in a plane 0.0005 inside the block boundary (e0 or e1).
        double min = 0.365, max = 0.635;
        double lo = 0.015, hi = 0.985;
        double e0 = 0.0005, e1 = 1.0 - e0;

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Format 7 adds one four-vertex quad per quad() call. The buffer is drawn when tess is
        // flushed at the end.
        buf.func_181668_a(7, DefaultVertexFormats.field_181706_f); // QUADS + POSITION_COLOR

        // Each case places the quad on the boundary plane that faces that direction, for example
        // DOWN at y = e0 and EAST at x = e1.
        switch (facing) {
            case DOWN:
                quad(buf, min,e0,min, max,e0,min, max,e0,max, min,e0,max, r,g,b,a);
                break;
            case UP:
                quad(buf, min,e1,max, max,e1,max, max,e1,min, min,e1,min, r,g,b,a);
                break;
            case NORTH:
                quad(buf, max,min,e0, max,max,e0, min,max,e0, min,min,e0, r,g,b,a);
                break;
            case SOUTH:
                quad(buf, min,min,e1, min,max,e1, max,max,e1, max,min,e1, r,g,b,a);
                break;
            case WEST:
                quad(buf, e0,min,min, e0,max,min, e0,max,max, e0,min,max, r,g,b,a);
                break;
            case EAST:
                quad(buf, e1,min,max, e1,max,max, e1,max,min, e1,min,min, r,g,b,a);
                break;
        }
        tess.func_78381_a();
    }

    /**
     * Emits the four vertices in the given order, each with the same color. The buffer must
     * already be started in quad, position-plus-color mode.
     */
    private void quad(BufferBuilder buf, double x1,double y1,double z1, double x2,double y2,double z2,
                      double x3,double y3,double z3, double x4,double y4,double z4, float r,float g,float b,float a) {
        buf.func_181662_b(x1,y1,z1).func_181666_a(r,g,b,a).func_181675_d();
        buf.func_181662_b(x2,y2,z2).func_181666_a(r,g,b,a).func_181675_d();
        buf.func_181662_b(x3,y3,z3).func_181666_a(r,g,b,a).func_181675_d();
        buf.func_181662_b(x4,y4,z4).func_181666_a(r,g,b,a).func_181675_d();
    }
}
