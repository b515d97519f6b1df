/*
 * Plain item for combiner-only upgrades. Each instance carries a kind and a tier, stacks to 1, and
 * shows a translated description plus a combiner-only note.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public final class CombinerUpgradeItem extends Item
{
	public enum Type
	{
		ETERNAL_SUN,
		INDOOR_MATRIX,
		ATMOSPHERIC_COLLECTOR,
		EFFICIENCY_MATRIX,
		OVERCLOCK_MATRIX,
		ARRAY_CORE
	}

	private final Type type;
	private final int tier;

	public CombinerUpgradeItem(Type type, int tier)
	{
		// Each stack holds one item.
		super(new Item.Properties().func_200916_a(ItemGroup.field_78026_f).func_200917_a(1));
		this.type = type;
		// A tier below 1 is raised to 1.
		this.tier = Math.max(1, tier);
	}

	public Type getType()
	{
		return type;
	}

	public int getTier()
	{
		return tier;
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn)
	{
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		if(getRegistryName() != null)
		{
			tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks." + getRegistryName().func_110623_a()));
			tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.combiner_only"));
		}
	}
}
