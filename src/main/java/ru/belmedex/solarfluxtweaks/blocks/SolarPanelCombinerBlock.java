/*
 * Combiner block that always carries a tile entity. That tile serves both as the menu provider
 * opened on use and as the item storage emptied when the block goes away. Using the block on the
 * server opens the tile's GUI through Forge's NetworkHooks, with the block position as extra data.
 * When a different block replaces it, func_196243_a spawns every non-empty slot into the world
 * before the parent handling runs.
 */
package ru.belmedex.solarfluxtweaks.blocks;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;
import ru.belmedex.solarfluxtweaks.tile.SolarPanelCombinerTileEntity;

public final class SolarPanelCombinerBlock extends Block {
	public SolarPanelCombinerBlock() {
		super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
			.func_200948_a(3.5F, 12.0F)
			.func_200947_a(SoundType.field_185852_e));
	}

	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Nullable
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return SFTTileEntities.SOLAR_PANEL_COMBINER.get().func_200968_a();
	}

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand,
	                                       BlockRayTraceResult hit) {
		// GUI opening is driven from the server; the client only returns the sided result.
		if (!world.field_72995_K) {
			TileEntity tile = world.func_175625_s(pos);
			// NetworkHooks.openGui takes a ServerPlayerEntity, so other player types are ignored.
			// The overload with pos writes the position into the opening data so the client can
			// locate the same tile.
			if (tile instanceof SolarPanelCombinerTileEntity && player instanceof ServerPlayerEntity) {
				NetworkHooks.openGui((ServerPlayerEntity) player, (SolarPanelCombinerTileEntity) tile, pos);
			}
		}
		return ActionResultType.func_233537_a_(world.field_72995_K);
	}

	@Override
	public void func_196243_a(BlockState oldState, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Comparing blocks rather than states means a state change of this same block keeps the
		// inventory; drops happen only when a different block takes its place.
		if (oldState.func_177230_c() != newState.func_177230_c()) {
			// This runs before the super call at the end, while the tile entity is still reachable
			// at pos.
			TileEntity tile = world.func_175625_s(pos);
			if (tile instanceof SolarPanelCombinerTileEntity) {
				SolarPanelCombinerTileEntity combiner = (SolarPanelCombinerTileEntity) tile;
				// Slots are walked by index up to getSlotCount(); empty stacks are skipped, and
				// each other stack is spawned at the block's integer coordinates.
				for (int slot = 0; slot < combiner.getSlotCount(); slot++) {
					ItemStack stack = combiner.getStackInSlot(slot);
					if (!stack.func_190926_b()) {
						InventoryHelper.func_180173_a(world, pos.func_177958_n(), pos.func_177956_o(),
							pos.func_177952_p(), stack.func_77946_l());
					}
				}
				// Called once after all slots are handled, passing this block, and only when a
				// combiner tile was found.
				world.func_175666_e(pos, this);
			}
		}
		// Runs for every replacement, same block or not, so the parent's own handling is never
		// skipped.
		super.func_196243_a(oldState, world, pos, newState, isMoving);
	}
}
