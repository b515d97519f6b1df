// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.state;

/**
 * Properties compare by reference here; the game's compare by name and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String func_177701_a() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
