// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

/** The client: the screen it shows and the textures it binds. Nothing is drawn. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public Screen field_71462_r;
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }
}
