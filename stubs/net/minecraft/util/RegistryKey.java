// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util;

/** Names one entry, such as a dimension; each name has one key, so keys compare by reference. */
public final class RegistryKey<T> {
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> RegistryKey<T> create(ResourceLocation location) {
        // Makes a new key on each call; the game reuses one key per name.
        return new RegistryKey<>(location);
    }

    @Override
    public String toString() {
        return "RegistryKey[" + location + "]";
    }
}
