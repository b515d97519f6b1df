/*
 * Adds a capacity upgrade that multiplies a panel's capacity by a configured factor for each
 * installed copy, up to a configured limit.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.UUID;

import net.minecraft.item.ItemStack;

import ru.belmedex.solarfluxtweaks.SFTConfig;

import tk.zeitheron.solarflux.api.attribute.AttributeModMultiply;
import tk.zeitheron.solarflux.block.tile.TileBaseSolar;

public class ItemCapacityUpgrade extends ItemBaseSFTUpgrade {

	/**
	 * A fixed id, so every update call applies its modifier under the same key.
	 */
	private static final UUID CAPACITY_UUID = UUID.fromString("1a8d2dbb-1111-4ee5-9f9e-00000000c001");

	public ItemCapacityUpgrade()
	{
		super("capacity_upgrade", SFTConfig.maxCapacityUpgrades);
	}

	/**
	 * The count is clamped to the range 0 to maxCapacityUpgrades; for example, with a maximum of
	 * 4, a count of 7 uses 4.
	 */
	public void update(TileBaseSolar solar, ItemStack stack, int count)
	{
		int safeCount = Math.max(0, Math.min(count, SFTConfig.maxCapacityUpgrades));
		if (safeCount <= 0)
			return;

		// The factor is the per-upgrade multiplier raised to the count; for example, 1.5 and 3
		// give 3.375.
		solar.capacity.applyModifier(new AttributeModMultiply(Math.pow(SFTConfig.capacityMultiplierPerUpgrade, safeCount)), CAPACITY_UUID);
	}
}
