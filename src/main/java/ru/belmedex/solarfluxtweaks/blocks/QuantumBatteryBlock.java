/*
 * Battery block that always carries a tile entity and reads it in two places. A use action on the
 * server sends the player the stored energy and capacity as a translated message. The comparator
 * value scales stored energy to 0 to 15. If the tile entity is not a QuantumBatteryTileEntity, the
 * message is skipped and the signal is 0.
 */
package ru.belmedex.solarfluxtweaks.blocks;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;
import ru.belmedex.solarfluxtweaks.tile.QuantumBatteryTileEntity;

public final class QuantumBatteryBlock extends Block {
	public QuantumBatteryBlock() {
		super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
			.func_200948_a(6.0F, 30.0F)
			.func_200947_a(SoundType.field_185852_e));
	}

	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Nullable
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return SFTTileEntities.QUANTUM_BATTERY.get().func_200968_a();
	}

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand,
	                                       BlockRayTraceResult hit) {
		// Only the server looks up the tile and messages the player; the client just returns the
		// sided result below.
		if (!world.field_72995_K) {
			TileEntity tile = world.func_175625_s(pos);
			if (tile instanceof QuantumBatteryTileEntity) {
				QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) tile;
				// The two long values fill the translation arguments in order: stored first, then
				// capacity.
				player.func_146105_b(new TranslationTextComponent("message.solarfluxtweaks.quantum_battery_energy",
					battery.getEnergyStored(), battery.getCapacity()), true);
			}
		}
		// Derived from the same side flag as the check above, so a result is returned whether or
		// not a battery tile was found.
		return ActionResultType.func_233537_a_(world.field_72995_K);
	}

	/**
	 * Returns true for every state, pairing with the signal calculation below.
	 */
	public boolean func_149740_M(BlockState state) {
		return true;
	}

	public int func_180641_l(BlockState state, World world, BlockPos pos) {
		TileEntity tile = world.func_175625_s(pos);
		if (!(tile instanceof QuantumBatteryTileEntity)) {
			return 0;
		}
		QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) tile;
		long capacity = battery.getCapacity();
		long stored = battery.getEnergyStored();
		// An empty battery or a non-positive capacity gives 0, which also keeps a zero divisor out
		// of the division below.
		if (capacity <= 0L || stored <= 0L) {
			return 0;
		}
		// A full or overfilled battery short-circuits to 15.
		if (stored >= capacity) {
			return 15;
		}
		// Any stored energy gives at least 1; only a full battery gives 15
		return 1 + (int) Math.min(14L, (long) Math.floor((double) stored / capacity * 14.0D));
	}
}
