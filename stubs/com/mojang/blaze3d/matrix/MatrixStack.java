// Stand-in for Mojang's blaze3d (a plain replacement of the renderer): a pose stack that nothing renders.
package com.mojang.blaze3d.matrix;

/**
 * This stub holds no transforms, unlike the real pose stack.
 */
public class MatrixStack {
}
