/*
 * Builds the combiner's menu: the tile's panel slots in a grid, its upgrade slots in one column,
 * then the player's 27 main slots and 9 hotbar slots, and moves shift-clicked stacks between those
 * groups. The client builds it from a block position read from the open packet. The server passes
 * the tile directly. Both wrap the tile's item handler, so container slot indexes for the tile
 * equal handler indexes. The index-range constants hold only while the constructor adds slots in
 * this exact order.
 */
package ru.belmedex.solarfluxtweaks.container;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTContainers;
import ru.belmedex.solarfluxtweaks.tile.SolarPanelCombinerTileEntity;

public final class SolarPanelCombinerContainer extends Container
{
	/**
	 * Container slot ranges, half-open: panel slots start at 0, upgrade slots follow, then the
	 * player slots.
	 */
	private static final int PANEL_FIRST = 0;
	private static final int PANEL_LAST_EXCLUSIVE = SolarPanelCombinerTileEntity.PANEL_SLOT_COUNT;
	private static final int UPGRADE_FIRST = PANEL_LAST_EXCLUSIVE;
	private static final int UPGRADE_LAST_EXCLUSIVE = UPGRADE_FIRST + SolarPanelCombinerTileEntity.UPGRADE_SLOT_COUNT;
	private static final int PLAYER_FIRST = UPGRADE_LAST_EXCLUSIVE;
	/**
	 * 36 player slots are the 27 main inventory slots plus the 9 hotbar slots.
	 */
	private static final int PLAYER_LAST_EXCLUSIVE = PLAYER_FIRST + 36;

	private final SolarPanelCombinerTileEntity tile;
	private final IWorldPosCallable access;

	public static SolarPanelCombinerContainer fromNetwork(int windowId, PlayerInventory playerInventory, PacketBuffer data)
	{
		// The block position is the only data the menu reads from the packet.
		final BlockPos pos = data.func_179259_c();
		if(playerInventory.field_70458_d.field_70170_p == null)
			throw new IllegalStateException("Player world is unavailable while opening Solar Panel Combiner");
		// Throws instead of building a menu with no tile when the position holds no combiner.
		if(!(playerInventory.field_70458_d.field_70170_p.func_175625_s(pos) instanceof SolarPanelCombinerTileEntity))
			throw new IllegalStateException("No Solar Panel Combiner at " + pos);

		return new SolarPanelCombinerContainer(windowId, playerInventory, (SolarPanelCombinerTileEntity) playerInventory.field_70458_d.field_70170_p.func_175625_s(pos));
	}

	public SolarPanelCombinerContainer(int windowId, PlayerInventory playerInventory, SolarPanelCombinerTileEntity tile)
	{
		super(SFTContainers.SOLAR_PANEL_COMBINER.get(), windowId);
		this.tile = tile;
		this.access = IWorldPosCallable.func_221488_a(tile.func_145831_w(), tile.func_174877_v());
		IItemHandler handler = tile.getInventory();

		for(int row = 0; row < SolarPanelCombinerTileEntity.PANEL_ROWS; ++row)
			for(int column = 0; column < SolarPanelCombinerTileEntity.PANEL_COLUMNS; ++column)
			{
				// Row-major index, with slots 18 pixels apart; row 1, column 0 gives
				// PANEL_COLUMNS.
				int slot = column + (row * SolarPanelCombinerTileEntity.PANEL_COLUMNS);
				func_75146_a(new SlotItemHandler(handler, slot, 20 + (column * 18), 47 + (row * 18)));
			}

		for(int row = 0; row < SolarPanelCombinerTileEntity.UPGRADE_SLOT_COUNT; ++row)
			func_75146_a(new SlotItemHandler(handler, UPGRADE_FIRST + row, 200, 48 + (row * 18)));

		for(int row = 0; row < 3; ++row)
			for(int column = 0; column < 9; ++column)
				func_75146_a(new Slot(playerInventory, column + (row * 9) + 9, 20 + (column * 18), 149 + (row * 18)));

		for(int column = 0; column < 9; ++column)
			func_75146_a(new Slot(playerInventory, column, 20 + (column * 18), 207));
	}

	public SolarPanelCombinerTileEntity getTile()
	{
		return tile;
	}

	public boolean func_75145_c(PlayerEntity playerIn)
	{
		// Valid only while the block at the tile's position is still the combiner and the player
		// is within reach.
		return func_216963_a(access, playerIn, SFTBlocks.SOLAR_PANEL_COMBINER.get());
	}

	public ItemStack func_82846_b(PlayerEntity player, int index)
	{
		ItemStack result = ItemStack.field_190927_a;
		Slot slot = field_75151_b.get(index);
		if(slot == null || !slot.func_75216_d())
			return ItemStack.field_190927_a;

		ItemStack source = slot.func_75211_c();
		result = source.func_77946_l();
		// A tile stack goes to the player slots, filled from the last slot backwards. A player
		// stack tries the panel slots first, then the upgrade slots, and only if neither accepts
		// it moves between main inventory and hotbar.
		if(index < PLAYER_FIRST)
		{
			if(!func_75135_a(source, PLAYER_FIRST, PLAYER_LAST_EXCLUSIVE, true))
				return ItemStack.field_190927_a;
		}
		else if(!func_75135_a(source, PANEL_FIRST, PANEL_LAST_EXCLUSIVE, false)
			&& !func_75135_a(source, UPGRADE_FIRST, UPGRADE_LAST_EXCLUSIVE, false))
		{
			// Move between the main player inventory and the hotbar
			int playerMainEnd = PLAYER_FIRST + 27;
			// Slots below PLAYER_FIRST + 27 are main inventory, so their stacks go to the hotbar,
			// and hotbar stacks go to the main rows.
			if(index < playerMainEnd)
			{
				if(!func_75135_a(source, playerMainEnd, PLAYER_LAST_EXCLUSIVE, false))
					return ItemStack.field_190927_a;
			}
			else if(!func_75135_a(source, PLAYER_FIRST, playerMainEnd, false))
				return ItemStack.field_190927_a;
		}

		// The merge shrinks source in place; an emptied slot is cleared, otherwise it is marked
		// changed so the new count syncs.
		if(source.func_190926_b())
			slot.func_75215_d(ItemStack.field_190927_a);
		else
			slot.func_75218_e();

		// An unchanged count means nothing moved; returning empty tells the caller to stop.
		if(source.func_190916_E() == result.func_190916_E())
			return ItemStack.field_190927_a;

		slot.func_190901_a(player, source);
		return result;
	}
}
