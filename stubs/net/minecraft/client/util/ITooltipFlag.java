// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.util;

/** Whether advanced tooltips are on; nothing here reads it. */
public interface ITooltipFlag {
}
