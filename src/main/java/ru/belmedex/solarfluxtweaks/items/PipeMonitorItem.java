/*
 * Handles a single-stack tool that reports the state of an advanced energy pipe network. Using it
 * on a pipe asks the network manager for one snapshot and sends the player six chat lines:
 * structure counts, stored energy and capacity, last input, output and transfer limit,
 * distribution mode, and timing data. Using it in the air toggles a per-stack flag that chooses
 * compact or full number formatting for the energy values, and the tooltip shows the current
 * choice.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.network.AdvancedEnergyPipeNetworkManager;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.util.EnergyFormat;

public final class PipeMonitorItem extends Item
{
	/**
	 * Boolean tag key; when the key is absent the stack counts as compact.
	 */
	private static final String COMPACT_TAG = "CompactEnergyNumbers";

	public PipeMonitorItem()
	{
		super(new Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78040_i));
	}

	/**
	 * Only the server toggles the flag; since a stack with no tag reads as compact, the first use
	 * switches it to full and tells the player in chat.
	 */
	public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		if(!world.field_72995_K)
		{
			boolean compact = !isCompact(stack);
			stack.func_196082_o().func_74757_a(COMPACT_TAG, compact);
			player.func_145747_a(new TranslationTextComponent(compact ? "message.solarfluxtweaks.energy_format.compact" : "message.solarfluxtweaks.energy_format.full"), player.func_110124_au());
			// A higher pitch of 1.6 for compact and 1.1 for full lets the new state be told apart
			// by ear.
			world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187685_dH, SoundCategory.PLAYERS, 0.45F, compact ? 1.6F : 1.1F);
		}
		return ActionResult.func_233538_a_(stack, world.field_72995_K);
	}

	/**
	 * Non-pipe blocks return PASS so other handlers may act.
	 */
	public ActionResultType func_195939_a(ItemUseContext context)
	{
		World world = context.func_195991_k();
		TileEntity tile = world.func_175625_s(context.func_195995_a());
		if(!(tile instanceof AdvancedEnergyPipeTileEntity))
		{
			return ActionResultType.PASS;
		}
		PlayerEntity player = context.func_195999_j();
		// Reports need a player to receive them, so with no player nothing is sent, though the
		// sided success below is still returned.
		if(!world.field_72995_K && player != null)
		{
			// A single snapshot feeds every line, so all figures in one report come from the same
			// inspection.
			AdvancedEnergyPipeNetworkManager.PipeNetworkSnapshot snapshot = AdvancedEnergyPipeNetworkManager.inspect(world, context.func_195995_a());
			// The format is read from the stack being used for this click.
			boolean compact = isCompact(context.func_195996_i());
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.header"), player.func_110124_au());
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.structure", snapshot.getPipes(), snapshot.getEndpoints(), snapshot.getInputs(), snapshot.getOutputs()), player.func_110124_au());
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.energy", format(snapshot.getStored(), compact), format(snapshot.getCapacity(), compact)), player.func_110124_au());
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.flow", format(snapshot.getLastInput(), compact), format(snapshot.getLastOutput(), compact), format(snapshot.getTransferLimit(), compact)), player.func_110124_au());
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.distribution", new TranslationTextComponent("distribution.solarfluxtweaks." + snapshot.getDistributionMode().name().toLowerCase(Locale.ROOT))), player.func_110124_au());
			// Processing time and refresh age are passed as plain numbers without energy
			// formatting; the truncated flag becomes a translated yes or no.
			player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.pipe_monitor.performance", snapshot.getProcessingMicros(), snapshot.getEndpointRefreshAge(), snapshot.isTruncated() ? new TranslationTextComponent("message.solarfluxtweaks.yes") : new TranslationTextComponent("message.solarfluxtweaks.no")), player.func_110124_au());
			world.func_184133_a(null, context.func_195995_a(), SoundEvents.field_189107_dL, SoundCategory.PLAYERS, 0.55F, 1.35F);
		}
		return ActionResultType.func_233537_a_(world.field_72995_K);
	}

	// Compact format is the default when the tag has never been set
	private static boolean isCompact(ItemStack stack)
	{
		// Both presence checks short-circuit before the tag is dereferenced, and they avoid the
		// false that reading a missing boolean key would give.
		return !stack.func_77942_o() || !stack.func_77978_p().func_74764_b(COMPACT_TAG) || stack.func_77978_p().func_74767_n(COMPACT_TAG);
	}

	/**
	 * Thin wrapper that passes the stack's compact flag on to EnergyFormat.format.
	 */
	private static String format(long value, boolean compact)
	{
		return EnergyFormat.format(value, compact);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag)
	{
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.pipe_monitor"));
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.pipe_monitor.details"));
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.energy_format", new TranslationTextComponent(isCompact(stack) ? "format.solarfluxtweaks.compact" : "format.solarfluxtweaks.full")));
	}
}
