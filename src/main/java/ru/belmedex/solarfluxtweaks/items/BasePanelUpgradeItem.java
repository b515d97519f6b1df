/*
 * Shared base for the panel upgrades. It caps how many copies of each upgrade a panel may hold,
 * and sends each panel update through SolarUpgradeApi with the item acting as its own modifier.
 * Subclasses change behaviour only through the ISolarUpgradeModifier hooks, because update is
 * final.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import org.zeith.solarflux.api.ISolarPanelTile;
import org.zeith.solarflux.items._base.UpgradeItem;

import ru.belmedex.solarfluxtweaks.api.ISolarUpgradeModifier;
import ru.belmedex.solarfluxtweaks.api.SolarUpgradeApi;

public abstract class BasePanelUpgradeItem extends UpgradeItem implements ISolarUpgradeModifier
{
	private final int maxInstalled;

	protected BasePanelUpgradeItem(int maxInstalled)
	{
		super(Math.max(1, maxInstalled));
		// Both the base item and this field get the same floor, so a limit of 0 becomes 1.
		this.maxInstalled = Math.max(1, maxInstalled);
	}

	public int getMaxUpgradesInstalled(ISolarPanelTile panel)
	{
		return maxInstalled;
	}

	public final void update(ISolarPanelTile panel, ItemStack item, int count)
	{
		// This item is passed twice, once as the upgrade and once as the modifier whose hooks are
		// applied for count copies.
		SolarUpgradeApi.apply(this, this, panel, count);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn)
	{
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		// The key comes from the registry path; a path "x" gives "tooltip.solarfluxtweaks.x". No
		// line is added while the item is unregistered.
		if(getRegistryName() != null)
			tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks." + getRegistryName().func_110623_a()));
	}
}
