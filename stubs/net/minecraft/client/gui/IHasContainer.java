// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.gui;

import net.minecraft.inventory.container.Container;

public interface IHasContainer<T extends Container> {
    T func_212873_a_();
}
