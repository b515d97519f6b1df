// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/** Binding a texture reads it from assets/NAMESPACE/PATH on the class path; a missing one fails. */
public class TextureManager {
    private final List<ResourceLocation> bound = new ArrayList<>();

    public void func_110577_a(ResourceLocation texture) {
        String path = "assets/" + texture.func_110624_b() + "/" + texture.func_110623_a();
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null || in.read() < 0) {
                // The game only logs this and shows a placeholder texture.
                throw new IllegalStateException("Missing texture " + texture + " (" + path + ")");
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read texture " + texture, e);
        }
        bound.add(texture);
    }

    /** Every texture bound so far, in order. */
    public List<ResourceLocation> getBoundTextures() {
        return bound;
    }
}
