/*
 * Declares the biome upgrade item with an upgrade limit of one.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemBiomeUpgrade extends ItemBaseSFTUpgrade {

	public ItemBiomeUpgrade()
	{
		super("biome_upgrade", 1);
	}
}
