/*
 * Declares the End upgrade item with an upgrade limit of one.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemEndUpgrade extends ItemBaseSFTUpgrade {

	public ItemEndUpgrade()
	{
		super("end_upgrade", 1);
	}
}
