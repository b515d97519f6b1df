// Stand-in for Mojang's blaze3d (a plain replacement of the renderer): render state calls do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * This ignores the colour; the real call sets render state.
     */
    public static void color4f(float red, float green, float blue, float alpha) {
    }
}
