/*
 * Defines a pipe block whose six boolean connection properties are never stored but are recomputed
 * from the world whenever they are asked for. A side counts as connected unless this pipe's tile
 * entity or a neighbouring pipe has that side set to mode 3; a non-pipe neighbour must also report
 * the energy capability. The computed state drives the selection box, the collision boxes and a
 * per-part ray trace, each built from a central cube plus one arm per connected side. Sneak-using
 * the configurator item on a face cycles that side's mode and pushes block updates to this pipe
 * and its neighbour on that face. Each block instance carries a transfer value, handed to every
 * tile entity it creates, and a tier string used only in the tooltip.
 */
package ru.belmedex.solarfluxtweaks.blocks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.items.TooltipHelper;
import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;

public class BlockEnergyPipe extends Block implements ITileEntityProvider {
    /**
     * These flags exist only in the computed state; metadata is always 0, so they are never saved.
     */
    public static final PropertyBool NORTH = PropertyBool.func_177716_a("north");
    public static final PropertyBool SOUTH = PropertyBool.func_177716_a("south");
    public static final PropertyBool WEST = PropertyBool.func_177716_a("west");
    public static final PropertyBool EAST = PropertyBool.func_177716_a("east");
    public static final PropertyBool UP = PropertyBool.func_177716_a("up");
    public static final PropertyBool DOWN = PropertyBool.func_177716_a("down");

    /**
     * Coordinates are in block units. The core is a cube spanning 0.375 to 0.625 on every axis,
     * and each arm runs from a core face to the block edge; for example, NORTH_AABB covers z from
     * 0 to 0.375.
     */
    private static final AxisAlignedBB CORE_AABB = new AxisAlignedBB(0.375D, 0.375D, 0.375D, 0.625D, 0.625D, 0.625D);
    private static final AxisAlignedBB NORTH_AABB = new AxisAlignedBB(0.375D, 0.375D, 0.000D, 0.625D, 0.625D, 0.375D);
    private static final AxisAlignedBB SOUTH_AABB = new AxisAlignedBB(0.375D, 0.375D, 0.625D, 0.625D, 0.625D, 1.000D);
    private static final AxisAlignedBB WEST_AABB = new AxisAlignedBB(0.000D, 0.375D, 0.375D, 0.375D, 0.625D, 0.625D);
    private static final AxisAlignedBB EAST_AABB = new AxisAlignedBB(0.625D, 0.375D, 0.375D, 1.000D, 0.625D, 0.625D);
    private static final AxisAlignedBB DOWN_AABB = new AxisAlignedBB(0.375D, 0.000D, 0.375D, 0.625D, 0.375D, 0.625D);
    private static final AxisAlignedBB UP_AABB = new AxisAlignedBB(0.375D, 0.625D, 0.375D, 0.625D, 1.000D, 0.625D);

    /**
     * Passed unchanged to every TileEnergyPipe this block creates.
     */
    private final int transfer;
    /**
     * Display text only; nothing checks that it matches transfer.
     */
    private final String displayTier;

    public BlockEnergyPipe(String name, int transfer, String displayTier) {
        super(Material.field_151573_f);
        this.transfer = transfer;
        this.displayTier = displayTier;
        setRegistryName("solarfluxtweaks", name);
        func_149663_c("solarfluxtweaks." + name);
        func_149647_a(SolarFluxTweaks.TAB);
        func_149711_c(1.5F);
        func_149752_b(10.0F);
        // Default state has every side off; the real connections are filled in at query time.
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(NORTH, false)
                .func_177226_a(SOUTH, false)
                .func_177226_a(WEST, false)
                .func_177226_a(EAST, false)
                .func_177226_a(UP, false)
                .func_177226_a(DOWN, false));
    }

    public int getTransfer() { return transfer; }
    public String getDisplayTier() { return displayTier; }

    /**
     * Both creation paths build the same tile with this block's transfer, so the result does not
     * depend on which path the platform uses.
     */
    @Nullable
    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEnergyPipe(transfer);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEnergyPipe(transfer);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, NORTH, SOUTH, WEST, EAST, UP, DOWN);
    }

    /**
     * Every meta maps to the default state and every state maps to 0, because the six flags are
     * derived rather than stored.
     */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P();
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return 0;
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Recomputed on each call with no caching, so a changed side mode shows up as soon as the
        // block is queried again.
        return state
                .func_177226_a(NORTH, shouldConnect(world, pos, EnumFacing.NORTH))
                .func_177226_a(SOUTH, shouldConnect(world, pos, EnumFacing.SOUTH))
                .func_177226_a(WEST, shouldConnect(world, pos, EnumFacing.WEST))
                .func_177226_a(EAST, shouldConnect(world, pos, EnumFacing.EAST))
                .func_177226_a(UP, shouldConnect(world, pos, EnumFacing.UP))
                .func_177226_a(DOWN, shouldConnect(world, pos, EnumFacing.DOWN));
    }

    // Side mode 3 means the side is disconnected
    private boolean shouldConnect(IBlockAccess world, BlockPos pos, EnumFacing side) {
        // Mode 3 on either end disables the link. For example, this pipe's EAST in any mode other
        // than 3, next to a pipe whose WEST is 3, gives false for EAST here and also for WEST
        // there.
        TileEntity selfTe = world.func_175625_s(pos);
        if (selfTe instanceof TileEnergyPipe && ((TileEnergyPipe) selfTe).getSideMode(side) == 3) {
            return false;
        }

        TileEntity other = world.func_175625_s(pos.func_177972_a(side));
        if (other instanceof TileEnergyPipe) {
            // A neighbouring pipe connects on side modes alone, with no capability query.
            return ((TileEnergyPipe) other).getSideMode(side.func_176734_d()) != 3;
        }
        // The null-side query also accepts blocks that expose energy only without a side. An empty
        // position has no tile entity, so it gives false.
        return other != null && (other.hasCapability(CapabilityEnergy.ENERGY, side.func_176734_d()) || other.hasCapability(CapabilityEnergy.ENERGY, null));
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // The result is one box enclosing the core and the connected arms. For example, with only
        // NORTH and SOUTH connected it spans z from 0 to 1, while x and y stay between 0.375 and
        // 0.625.
        IBlockState actual = func_176221_a(state, source, pos);
        AxisAlignedBB box = CORE_AABB;
        if (actual.func_177229_b(NORTH)) box = box.func_111270_a(NORTH_AABB);
        if (actual.func_177229_b(SOUTH)) box = box.func_111270_a(SOUTH_AABB);
        if (actual.func_177229_b(WEST)) box = box.func_111270_a(WEST_AABB);
        if (actual.func_177229_b(EAST)) box = box.func_111270_a(EAST_AABB);
        if (actual.func_177229_b(DOWN)) box = box.func_111270_a(DOWN_AABB);
        if (actual.func_177229_b(UP)) box = box.func_111270_a(UP_AABB);
        return box;
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        // When isActualState is true the caller has already supplied the computed state, so the
        // neighbour lookups are skipped.
        IBlockState actual = isActualState ? state : func_176221_a(state, worldIn, pos);
        // The core is always solid, and arms are added only for connected sides, so entities can
        // pass through the empty corners of the block.
        func_185492_a(pos, entityBox, collidingBoxes, CORE_AABB);
        if (actual.func_177229_b(NORTH)) func_185492_a(pos, entityBox, collidingBoxes, NORTH_AABB);
        if (actual.func_177229_b(SOUTH)) func_185492_a(pos, entityBox, collidingBoxes, SOUTH_AABB);
        if (actual.func_177229_b(WEST)) func_185492_a(pos, entityBox, collidingBoxes, WEST_AABB);
        if (actual.func_177229_b(EAST)) func_185492_a(pos, entityBox, collidingBoxes, EAST_AABB);
        if (actual.func_177229_b(DOWN)) func_185492_a(pos, entityBox, collidingBoxes, DOWN_AABB);
        if (actual.func_177229_b(UP)) func_185492_a(pos, entityBox, collidingBoxes, UP_AABB);
    }

    @Nullable
    @Override
    public RayTraceResult func_180636_a(IBlockState blockState, World worldIn, BlockPos pos, Vec3d start, Vec3d end) {
        IBlockState actual = func_176221_a(blockState, worldIn, pos);
        // Each part is traced separately, so a ray through the empty space between arms misses the
        // block, unlike a trace against the single enclosing box.
        RayTraceResult best = rayTracePart(pos, start, end, CORE_AABB);
        if (actual.func_177229_b(NORTH)) best = closest(start, best, rayTracePart(pos, start, end, NORTH_AABB));
        if (actual.func_177229_b(SOUTH)) best = closest(start, best, rayTracePart(pos, start, end, SOUTH_AABB));
        if (actual.func_177229_b(WEST)) best = closest(start, best, rayTracePart(pos, start, end, WEST_AABB));
        if (actual.func_177229_b(EAST)) best = closest(start, best, rayTracePart(pos, start, end, EAST_AABB));
        if (actual.func_177229_b(DOWN)) best = closest(start, best, rayTracePart(pos, start, end, DOWN_AABB));
        if (actual.func_177229_b(UP)) best = closest(start, best, rayTracePart(pos, start, end, UP_AABB));
        return best;
    }

    @Nullable
    private RayTraceResult rayTracePart(BlockPos pos, Vec3d start, Vec3d end, AxisAlignedBB box) {
        // Traces the part box placed at pos, then rebuilds the hit with pos attached so the result
        // names this block.
        RayTraceResult result = box.func_186670_a(pos).func_72327_a(start, end);
        if (result == null) return null;
        return new RayTraceResult(result.field_72307_f, result.field_178784_b, pos);
    }

    @Nullable
    private RayTraceResult closest(Vec3d start, @Nullable RayTraceResult a, @Nullable RayTraceResult b) {
        if (a == null) return b;
        if (b == null) return a;
        // On a tie the accumulated result a is kept, so the core, traced first, wins over any arm
        // at the same distance.
        return start.func_72436_e(a.field_72307_f) <= start.func_72436_e(b.field_72307_f) ? a : b;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Without sneaking the method returns false, so ordinary use of the block is not
        // intercepted.
        if (!player.func_70093_af()) {
            return false;
        }

        ItemStack held = player.func_184586_b(hand);
        // Only the PIPE_CONFIGURATOR in the hand that was used triggers configuration; an empty
        // stack is rejected first.
        if (held.func_190926_b() || held.func_77973_b() != SolarFluxTweaks.PIPE_CONFIGURATOR) {
            return false;
        }

        // Reports success on this side without touching the tile; the mode change happens only
        // where field_72995_K is false.
        if (world.field_72995_K) {
            return true;
        }

        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEnergyPipe) {
            TileEnergyPipe pipe = (TileEnergyPipe) te;
            // The face that was clicked is the side that cycles, and the returned mode is what the
            // chat message shows.
            int newMode = pipe.cycleSideMode(facing);
            pipe.func_70296_d();
            world.func_184138_a(pos, state, state, 3);
            world.func_175685_c(pos, this, false);
            world.func_175704_b(pos, pos);
            BlockPos otherPos = pos.func_177972_a(facing);
            // The neighbour is updated too, because its own connection on the shared face reads
            // this pipe's mode in shouldConnect; without this its arm would keep showing the old
            // state.
            world.func_184138_a(otherPos, world.func_180495_p(otherPos), world.func_180495_p(otherPos), 3);
            player.func_145747_a(new TextComponentString(
                    TextFormatting.AQUA + "[SolarFluxTweaks] " + TextFormatting.YELLOW + "Сторона " + sideName(facing) + ": " + TextFormatting.WHITE + TileEnergyPipe.getModeNameRu(newMode)
            ));
            world.func_184133_a(null, pos, SoundEvents.field_187909_gi, SoundCategory.BLOCKS, 0.35F, 1.0F);
            return true;
        }

        return false;

    }

    private String sideName(EnumFacing facing) {
        switch (facing) {
            case DOWN: return "низ";
            case UP: return "верх";
            case NORTH: return "север";
            case SOUTH: return "юг";
            case WEST: return "запад";
            case EAST: return "восток";
            // Reached only if facing has a value outside the six listed; it then falls back to
            // that facing's own name.
            default: return facing.func_176610_l();
        }
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // Details are shown only while Shift is held; otherwise a single hint line is added.
        if (!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }
        // The tier string is shown as given, with the unit appended, and is not computed from
        // transfer.
        tooltip.add(TextFormatting.GRAY + "Передача: " + TextFormatting.WHITE + displayTier + " RF/t");
        tooltip.add(TextFormatting.GRAY + "Соединённые трубы образуют единую сеть и общий буфер.");
        tooltip.add(TextFormatting.GRAY + "Если сеть заполнена, труба больше не принимает энергию.");
        tooltip.add(TextFormatting.GRAY + "Shift + ПКМ гаечным ключом по стороне: сменить режим.");
        tooltip.add(TextFormatting.DARK_GRAY + "Цвета с ключом: синий=оба, зелёный=тянуть, красный=отдавать, серый=отключено.");
    }
}
