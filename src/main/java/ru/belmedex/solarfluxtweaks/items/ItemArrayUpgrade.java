/*
 * Declares the array upgrade item with an upgrade limit of one.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemArrayUpgrade extends ItemBaseSFTUpgrade {

	public ItemArrayUpgrade()
	{
		super("array_upgrade", 1);
	}
}
