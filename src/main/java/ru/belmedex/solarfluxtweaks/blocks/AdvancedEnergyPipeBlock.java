/*
 * Models an energy pipe whose block state holds one boolean per face, telling whether that face
 * links to a neighbour. On placement, on a neighbour update and through refreshConnections, faces
 * are recomputed by canConnectFromPipe. A face is off if this pipe's tile entity marks it
 * DISABLED. Otherwise canConnect checks the neighbour, linking to another pipe unless that pipe
 * disabled its facing side, or to any tile entity exposing the long-energy or Forge energy
 * capability on that side. The six flags then build the shape: a centre cube plus one arm for each
 * linked face.
 */
package ru.belmedex.solarfluxtweaks.blocks;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;

import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;

public final class AdvancedEnergyPipeBlock extends Block {
	/**
	 * One flag per face; all start false in the constructor and are later set only from
	 * canConnectFromPipe results.
	 */
	public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
	public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
	public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
	public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");
	public static final BooleanProperty UP = BooleanProperty.func_177716_a("up");
	public static final BooleanProperty DOWN = BooleanProperty.func_177716_a("down");

	/**
	 * Coordinates are in sixteenths of a block: a 6-unit cube centred in the block, spanning 5 to
	 * 11 on each axis.
	 */
	private static final VoxelShape CORE = Block.func_208617_a(5.0D, 5.0D, 5.0D, 11.0D, 11.0D, 11.0D);
	/**
	 * Each arm runs from the core to the block edge on its face, e.g. DOWN spans y 0 to 5 under
	 * the core's y 5 to 11, so the core and an arm form one continuous bar.
	 */
	private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
	static {
		ARMS.put(Direction.DOWN, Block.func_208617_a(5.0D, 0.0D, 5.0D, 11.0D, 5.0D, 11.0D));
		ARMS.put(Direction.UP, Block.func_208617_a(5.0D, 11.0D, 5.0D, 11.0D, 16.0D, 11.0D));
		ARMS.put(Direction.NORTH, Block.func_208617_a(5.0D, 5.0D, 0.0D, 11.0D, 11.0D, 5.0D));
		ARMS.put(Direction.SOUTH, Block.func_208617_a(5.0D, 5.0D, 11.0D, 11.0D, 11.0D, 16.0D));
		ARMS.put(Direction.WEST, Block.func_208617_a(0.0D, 5.0D, 5.0D, 5.0D, 11.0D, 11.0D));
		ARMS.put(Direction.EAST, Block.func_208617_a(11.0D, 5.0D, 5.0D, 16.0D, 11.0D, 11.0D));
	}

	public AdvancedEnergyPipeBlock() {
		super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
			.func_200948_a(2.0F, 8.0F)
			.func_200947_a(SoundType.field_185852_e)
			.func_226896_b_());
		// The default state has every face unlinked; real links are set only when a state is
		// computed for placement or an update.
		func_180632_j(this.field_176227_L.func_177621_b()
			.func_206870_a(NORTH, false)
			.func_206870_a(SOUTH, false)
			.func_206870_a(EAST, false)
			.func_206870_a(WEST, false)
			.func_206870_a(UP, false)
			.func_206870_a(DOWN, false));
	}

	/**
	 * Every state carries a tile entity, which holds the per-side modes read by
	 * canConnectFromPipe.
	 */
	public boolean hasTileEntity(BlockState state) {
		return true;
	}

	@Nullable
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return SFTTileEntities.ADVANCED_ENERGY_PIPE.get().func_200968_a();
	}

	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		// property() hands out exactly these six flags, so each must be registered here before any
		// state can hold a value for it.
		builder.func_206894_a(NORTH, SOUTH, EAST, WEST, UP, DOWN);
	}

	public BlockState func_196258_a(BlockItemUseContext context) {
		// Computes all six faces from the world and position in the use context; if no pipe tile
		// entity is found at that position, canConnectFromPipe skips the DISABLED check and only
		// the neighbour decides.
		return connectedState(this.func_176223_P(), context.func_195991_k(), context.func_195995_a());
	}

	public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, IWorld world,
	                                BlockPos pos, BlockPos neighborPos) {
		// Only the face toward the changed neighbour is recomputed; the other five keep their
		// current flags.
		return state.func_206870_a(property(direction), canConnectFromPipe(world, pos, direction));
	}

	/**
	 * Unlike the neighbour update above, this recomputes all six faces; it only returns the new
	 * state, so the caller must put it into the world.
	 */
	public BlockState refreshConnections(BlockState state, IBlockReader world, BlockPos pos) {
		return connectedState(state, world, pos);
	}

	private static BlockState connectedState(BlockState state, IBlockReader world, BlockPos pos) {
		// All six faces are visited, so every flag is overwritten and no stale link survives.
		for (Direction direction : Direction.values()) {
			state = state.func_206870_a(property(direction), canConnectFromPipe(world, pos, direction));
		}
		return state;
	}

	private static boolean canConnectFromPipe(IBlockReader world, BlockPos pipePos, Direction direction) {
		// This pipe's own side mode is checked first: a DISABLED side never links, even if the
		// neighbour could accept energy.
		TileEntity ownTile = world.func_175625_s(pipePos);
		if (ownTile instanceof AdvancedEnergyPipeTileEntity
			&& ((AdvancedEnergyPipeTileEntity) ownTile).getSideMode(direction) == PipeSideMode.DISABLED) {
			return false;
		}
		// The neighbour is asked about its face that touches this pipe, e.g. for NORTH the block
		// to the north is queried on its SOUTH side.
		return canConnect(world, pipePos.func_177972_a(direction), direction.func_176734_d());
	}

	private static boolean canConnect(IBlockReader world, BlockPos pos, Direction queriedSide) {
		BlockState neighbor = world.func_180495_p(pos);
		// Neighbouring pipes connect unless their facing side is disabled
		if (neighbor.func_177230_c() instanceof AdvancedEnergyPipeBlock) {
			TileEntity pipeTile = world.func_175625_s(pos);
			// A neighbouring pipe without its tile entity still counts as linked; only an explicit
			// DISABLED mode on its facing side blocks the link, mirroring this pipe's own check.
			return !(pipeTile instanceof AdvancedEnergyPipeTileEntity)
				|| ((AdvancedEnergyPipeTileEntity) pipeTile).getSideMode(queriedSide) != PipeSideMode.DISABLED;
		}

		// Non-pipe neighbours need a tile entity exposing energy on the queried side; a block with
		// no tile entity never links.
		TileEntity tile = world.func_175625_s(pos);
		if (tile == null) {
			return false;
		}
		// The long-energy capability is tried first and Forge's energy capability second; either
		// one is enough.
		return hasCapability(tile, LongEnergyCapabilities.LONG_ENERGY, queriedSide)
			|| hasCapability(tile, CapabilityEnergy.ENERGY, queriedSide);
	}

	private static boolean hasCapability(TileEntity tile, Capability<?> capability, Direction side) {
		// A null capability is treated as absent instead of being passed to getCapability.
		return capability != null && tile.getCapability(capability, side).isPresent();
	}

	/**
	 * Maps a face to its flag; the default branch is only there because Java demands a return or
	 * throw on every path.
	 */
	private static BooleanProperty property(Direction direction) {
		switch (direction) {
			case DOWN:
				return DOWN;
			case UP:
				return UP;
			case NORTH:
				return NORTH;
			case SOUTH:
				return SOUTH;
			case WEST:
				return WEST;
			case EAST:
				return EAST;
			default:
				throw new IllegalArgumentException("Unknown direction " + direction);
		}
	}

	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		// Starts from the core and unions in an arm for each linked face, so an unlinked pipe is a
		// small cube and a pipe linked on all six faces spans the block on every axis.
		VoxelShape shape = CORE;
		for (Direction direction : Direction.values()) {
			if (state.func_177229_b(property(direction))) {
				shape = VoxelShapes.func_197872_a(shape, ARMS.get(direction));
			}
		}
		return shape;
	}
}
