/*
 * Handles a single-stack tool that changes settings of advanced energy pipes. Using it in the air
 * cycles which action it holds, and stores that action as an integer in the stack's tag. Using it
 * on a pipe applies the action to the clicked face or, through the network manager, to the pipe's
 * distribution mode; only the server changes any state. Sneaking reverses the direction of each
 * change, and each change is reported in the action bar with a sound.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.network.AdvancedEnergyPipeNetworkManager;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeDistributionMode;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;

public final class PipeConfiguratorItem extends Item
{
	/**
	 * Tag key holding the chosen action as its enum ordinal, so reordering PipeConfiguratorAction
	 * changes which action already saved stacks resolve to.
	 */
	private static final String NBT_ACTION = "ConfiguratorAction";

	public PipeConfiguratorItem()
	{
		super(new Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78040_i));
	}

	/**
	 * Right-click in air: only the server advances and saves the action; the client changes
	 * nothing and just returns the sided result.
	 */
	public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		if(!world.field_72995_K)
		{
			// The sneak state is passed as the argument to next, matching the reverse flag used
			// when clicking pipes.
			PipeConfiguratorAction next = getAction(stack).next(player.func_225608_bj_());
			setAction(stack, next);
			player.func_146105_b(new TranslationTextComponent("message.solarfluxtweaks.pipe_configurator.action", new TranslationTextComponent("action.solarfluxtweaks." + next.name().toLowerCase())), true);
			// Pitch rises by 0.1 per ordinal, so the action at ordinal 2 plays at 0.9 + 0.2 = 1.1
			// and each action sounds different.
			world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187909_gi, SoundCategory.PLAYERS, 0.65F, 0.9F + next.ordinal() * 0.1F);
		}
		return ActionResult.func_233538_a_(stack, world.field_72995_K);
	}

	/**
	 * Any block other than an advanced pipe returns PASS so other handlers can act; on a pipe both
	 * sides return a sided success, but only the server changes state.
	 */
	public ActionResultType func_195939_a(ItemUseContext context)
	{
		World world = context.func_195991_k();
		TileEntity tile = world.func_175625_s(context.func_195995_a());
		if(!(tile instanceof AdvancedEnergyPipeTileEntity))
		{
			return ActionResultType.PASS;
		}
		Direction side = context.func_196000_l();
		PlayerEntity player = context.func_195999_j();
		if(!world.field_72995_K)
		{
			AdvancedEnergyPipeTileEntity pipe = (AdvancedEnergyPipeTileEntity) tile;
			// The player can be null, which counts as not reversing and skips every message below.
			boolean reverse = player != null && player.func_225608_bj_();
			switch(getAction(context.func_195996_i()))
			{
				case PRIORITY:
				{
					// Priority is kept per face of this pipe and stepped by one, or down by one
					// while sneaking; the value returned is what the player is shown.
					int priority = pipe.changeSidePriority(side, reverse ? -1 : 1);
					if(player != null)
					{
						player.func_146105_b(new TranslationTextComponent("message.solarfluxtweaks.pipe_configurator.priority", new TranslationTextComponent("side.solarfluxtweaks." + side.func_176742_j()), priority), true);
					}
					break;
				}
				case DISTRIBUTION:
				{
					// Distribution mode is read and written through the network manager by
					// position, not through the clicked tile object.
					PipeDistributionMode current = AdvancedEnergyPipeNetworkManager.getDistributionMode(world, context.func_195995_a());
					PipeDistributionMode next = current.next(reverse);
					AdvancedEnergyPipeNetworkManager.setDistributionMode(world, context.func_195995_a(), next);
					if(player != null)
					{
						player.func_146105_b(new TranslationTextComponent("message.solarfluxtweaks.pipe_configurator.distribution", new TranslationTextComponent("distribution.solarfluxtweaks." + next.name().toLowerCase())), true);
					}
					break;
				}
				// Any action not matched above falls back to cycling the clicked face's mode.
				case SIDE_MODE:
				default:
				{
					PipeSideMode mode = pipe.cycleSideMode(side, reverse);
					if(player != null)
					{
						player.func_146105_b(new TranslationTextComponent("message.solarfluxtweaks.pipe_configurator.mode", new TranslationTextComponent("side.solarfluxtweaks." + side.func_176742_j()), new TranslationTextComponent("mode.solarfluxtweaks." + mode.name().toLowerCase())), true);
					}
					break;
				}
			}
			// One sound covers every action, pitched 0.8 when reversing and 1.05 otherwise.
			world.func_184133_a(null, context.func_195995_a(), SoundEvents.field_187909_gi, SoundCategory.BLOCKS, 0.7F, reverse ? 0.8F : 1.05F);
		}
		return ActionResultType.func_233537_a_(world.field_72995_K);
	}

	/**
	 * A stack with no tag reads id 0, the first enum value; any id outside the enum's range falls
	 * back to SIDE_MODE.
	 */
	public static PipeConfiguratorAction getAction(ItemStack stack)
	{
		CompoundNBT tag = stack.func_77978_p();
		int id = tag == null ? 0 : tag.func_74762_e(NBT_ACTION);
		PipeConfiguratorAction[] values = PipeConfiguratorAction.values();
		return id >= 0 && id < values.length ? values[id] : PipeConfiguratorAction.SIDE_MODE;
	}

	private static void setAction(ItemStack stack, PipeConfiguratorAction action)
	{
		// Creates the tag if the stack has none yet.
		stack.func_196082_o().func_74768_a(NBT_ACTION, action.ordinal());
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag)
	{
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.pipe_configurator"));
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.pipe_configurator.action", new TranslationTextComponent("action.solarfluxtweaks." + getAction(stack).name().toLowerCase())));
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.pipe_configurator.details"));
	}
}
