/*
 * Upgrade that boosts generation, with its strength and cap set per instance. update clamps the
 * installed count and applies one multiplier, keyed by this item's UUID, to the panel's generation
 * attribute.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.UUID;

import net.minecraft.item.ItemStack;

import tk.zeitheron.solarflux.api.attribute.AttributeModMultiply;
import tk.zeitheron.solarflux.block.tile.TileBaseSolar;

public class ItemStrongEfficiencyUpgrade extends ItemBaseSFTUpgrade {
    private final double bonusPerUpgrade;
    private final int maxUpgrades;
    private final UUID uuid;

    public ItemStrongEfficiencyUpgrade(String name, double bonusPerUpgrade, int maxUpgrades, String uuid) {
        // The third argument is the bonus as a whole percent, truncated: 0.25 gives 25.
        super(name, maxUpgrades, Integer.valueOf((int) (bonusPerUpgrade * 100)));
        this.bonusPerUpgrade = bonusPerUpgrade;
        this.maxUpgrades = maxUpgrades;
        this.uuid = UUID.fromString(uuid);
    }

    public void update(TileBaseSolar solar, ItemStack stack, int count) {
        // The count is held to 0..maxUpgrades. With bonus 0.25, cap 4 and count 6, it becomes 4,
        // giving a multiplier of 2.0.
        int safeCount = Math.max(0, Math.min(count, this.maxUpgrades));
        if (safeCount <= 0) return;
        solar.generation.applyModifier(new AttributeModMultiply(1.0 + this.bonusPerUpgrade * safeCount), this.uuid);
    }
}
