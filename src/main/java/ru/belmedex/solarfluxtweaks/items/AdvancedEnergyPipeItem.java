/*
 * Block item for the advanced energy pipe. It is placed in a fixed creative tab and shows two
 * translated tooltip lines.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public final class AdvancedEnergyPipeItem extends BlockItem
{
	public AdvancedEnergyPipeItem(Block block)
	{
		super(block, new Item.Properties().func_200916_a(ItemGroup.field_78026_f));
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn)
	{
		// The base tooltip is not called, so only these two lines appear.
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.advanced_energy_pipe"));
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.advanced_energy_pipe.details"));
	}
}
