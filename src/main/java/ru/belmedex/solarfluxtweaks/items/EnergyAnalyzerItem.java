/*
 * Provides a handheld tool that reports energy details in chat. Using it in the air flips a
 * per-stack number-format flag kept in the stack's tag. Using it on a block entity prints a header
 * and a target line, then one of two reports: for a pipe, the pipe's details followed by the
 * machine beyond the clicked face; for anything else, that block's own capability data. Storage
 * reports try the long-valued capability before the Forge int capability, and every amount passes
 * through EnergyFormat with the stack's current format flag. All transfer figures come from
 * simulated calls, so inspecting moves no energy.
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
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import ru.belmedex.solarfluxtweaks.api.energy.ILongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.network.AdvancedEnergyPipeNetworkManager;
import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.PipeSideMode;
import ru.belmedex.solarfluxtweaks.util.EnergyFormat;

public final class EnergyAnalyzerItem extends Item
{
    /**
     * Boolean key in the stack tag. When the tag or the key is absent the stack counts as compact,
     * so a new stack starts in compact mode.
     */
    private static final String COMPACT_TAG = "CompactEnergyNumbers";

    public EnergyAnalyzerItem()
    {
        super(new Item.Properties()
                .func_200917_a(1)
                .func_200916_a(ItemGroup.field_78040_i));
    }

    /**
     * Flips the format flag on the server. A fresh stack reads as compact, so the first use stores
     * false, announces the full format and plays the lower 1.1 pitch; the next use stores true
     * with pitch 1.6. The client changes nothing and only returns the side-dependent result.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand)
    {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.field_72995_K)
        {
            boolean compact = !isCompact(stack);
            stack.func_196082_o().func_74757_a(COMPACT_TAG, compact);

            // The message key names the mode that has just been stored, not the previous one.
            player.func_145747_a(new TranslationTextComponent(compact
                    ? "message.solarfluxtweaks.energy_format.compact"
                    : "message.solarfluxtweaks.energy_format.full"), player.func_110124_au());
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187685_dH,
                    SoundCategory.PLAYERS, 0.45F, compact ? 1.6F : 1.1F);
        }
        return ActionResult.func_233538_a_(stack, world.field_72995_K);
    }

    /**
     * Block inspection runs only on the server and only when a player is present. Otherwise it
     * returns a side-dependent result without reading the block.
     */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context)
    {
        World world = context.func_195991_k();
        PlayerEntity player = context.func_195999_j();
        if (world.field_72995_K || player == null)
        {
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }

        TileEntity tile = world.func_175625_s(context.func_195995_a());
        // A position with no block entity, or one flagged as removed, passes so that other
        // handling can take the click.
        if (tile == null || tile.func_145837_r())
        {
            return ActionResultType.PASS;
        }

        // The clicked face serves as the side queried on the target. For pipes it is also the
        // direction in which the neighbouring machine is looked up.
        Direction queriedSide = context.func_196000_l();
        player.func_145747_a(new TranslationTextComponent(
                "message.solarfluxtweaks.energy_analyzer.header"), player.func_110124_au());
        player.func_145747_a(new TranslationTextComponent(
                "message.solarfluxtweaks.energy_analyzer.target",
                tile.func_195044_w().func_177230_c().func_235333_g_(),
                new TranslationTextComponent("side.solarfluxtweaks." + queriedSide.func_176742_j())),
                player.func_110124_au());
        // Pipes get their own report, which goes on to inspect the adjacent machine. Any other
        // block entity gets the plain capability report for the clicked face.
        if (tile instanceof AdvancedEnergyPipeTileEntity)
        {
            analyzePipe(player, (AdvancedEnergyPipeTileEntity) tile, queriedSide, isCompact(context.func_195996_i()));
        }
        else
        {
            analyzeStorage(player, tile, queriedSide, isCompact(context.func_195996_i()));
        }
        world.func_184133_a(null, context.func_195995_a(), SoundEvents.field_189107_dL,
                SoundCategory.PLAYERS, 0.55F, 1.55F);
        return ActionResultType.SUCCESS;
    }

    /**
     * Reports the face's mode and priority, the pipe's own buffer with its receive and extract
     * limits, and the network's last input and output with a utilization percentage. It then
     * reports the block on the far side of that face.
     */
    private static void analyzePipe(PlayerEntity player, AdvancedEnergyPipeTileEntity pipe, Direction side, boolean compact)
    {
        PipeSideMode sideMode = pipe.getSideMode(side);
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.pipe_face",
                new TranslationTextComponent("mode.solarfluxtweaks." + sideMode.name().toLowerCase(Locale.ROOT)),
                pipe.getSidePriority(side)), player.func_110124_au());

        ILongEnergyStorage storage = pipe.getInternalStorage();
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.storage",
                format(storage.getEnergyStored(), compact),
                format(storage.getMaxEnergyStored(), compact)), player.func_110124_au());
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.limits",
                format(storage.getMaxReceive(), compact),
                format(storage.getMaxExtract(), compact)), player.func_110124_au());

        World world = pipe.func_145831_w();
        if (world != null)
        {
            AdvancedEnergyPipeNetworkManager.PipeNetworkSnapshot snapshot =
                    AdvancedEnergyPipeNetworkManager.inspect(world, pipe.func_174877_v());
            // Utilization is the larger of last input and last output as a rounded percentage of
            // the network limit, capped at 100. A limit of zero or less gives 0 and avoids
            // dividing by zero. Example: input 300, output 450, limit 1000 gives 45; an output of
            // 1500 would give 150, shown as 100.
            long utilization = snapshot.getTransferLimit() <= 0L
                    ? 0L
                    : Math.min(100L, Math.round(Math.max(snapshot.getLastInput(), snapshot.getLastOutput()) * 100.0D
                    / snapshot.getTransferLimit()));
            player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.network",
                    format(snapshot.getLastInput(), compact),
                    format(snapshot.getLastOutput(), compact),
                    utilization), player.func_110124_au());
        }

        // A missing world leaves adjacent null, which leads to the no-machine message. Another
        // pipe on that face is also reported as no machine rather than inspected.
        TileEntity adjacent = world == null ? null : world.func_175625_s(pipe.func_174877_v().func_177972_a(side));
        if (adjacent == null || adjacent instanceof AdvancedEnergyPipeTileEntity)
        {
            player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.no_machine"),
                    player.func_110124_au());
            return;
        }

        // The neighbour is queried from the opposite of the clicked face, which is its face
        // touching the pipe.
        analyzeStorage(player, adjacent, side.func_176734_d(), compact);
    }

    /**
     * Tries the long-energy capability first and returns once it is found. Only when it is absent
     * is the Forge int capability read, and when neither is exposed on that side a no-capability
     * line is sent.
     */
    private static void analyzeStorage(PlayerEntity player, TileEntity tile, Direction side, boolean compact)
    {
        LazyOptional<ILongEnergyStorage> longCapability = tile.getCapability(LongEnergyCapabilities.LONG_ENERGY, side);
        if (longCapability.isPresent())
        {
            longCapability.ifPresent(storage -> {
                player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.capability_long"),
                        player.func_110124_au());
                sendStorageDetails(player, storage, compact);
            });
            return;
        }

        LazyOptional<IEnergyStorage> forgeCapability = tile.getCapability(CapabilityEnergy.ENERGY, side);
        if (forgeCapability.isPresent())
        {
            forgeCapability.ifPresent(storage -> {
                player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.capability_forge"),
                        player.func_110124_au());
                // Both probes simulate with the largest int, so they show how much one call could
                // move without changing stored energy. Negative results are clamped to 0, and a
                // side that cannot receive or extract shows 0 without being probed.
                long receivable = storage.canReceive()
                        ? Math.max(0, storage.receiveEnergy(Integer.MAX_VALUE, true)) : 0L;
                long extractable = storage.canExtract()
                        ? Math.max(0, storage.extractEnergy(Integer.MAX_VALUE, true)) : 0L;
                // Int amounts from the Forge storage widen to long for the shared formatter. This
                // path has no limits line because IEnergyStorage exposes no transfer caps.
                player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.storage",
                        format(storage.getEnergyStored(), compact),
                        format(storage.getMaxEnergyStored(), compact)), player.func_110124_au());
                player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.simulated",
                        format(receivable, compact),
                        format(extractable, compact)), player.func_110124_au());
                player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.flags",
                        yesNo(storage.canReceive()), yesNo(storage.canExtract())), player.func_110124_au());
            });
            return;
        }

        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.no_capability"),
                player.func_110124_au());
    }

    /**
     * Sends the same lines as the Forge path plus the limits line. The simulations ask for
     * Long.MAX_VALUE, so the request itself never bounds the amount reported.
     */
    private static void sendStorageDetails(PlayerEntity player, ILongEnergyStorage storage, boolean compact)
    {
        long receivable = storage.canReceive()
                ? Math.max(0L, storage.receiveEnergy(Long.MAX_VALUE, true))
                : 0L;
        long extractable = storage.canExtract()
                ? Math.max(0L, storage.extractEnergy(Long.MAX_VALUE, true))
                : 0L;
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.storage",
                format(storage.getEnergyStored(), compact),
                format(storage.getMaxEnergyStored(), compact)), player.func_110124_au());
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.limits",
                format(storage.getMaxReceive(), compact),
                format(storage.getMaxExtract(), compact)), player.func_110124_au());
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.simulated",
                format(receivable, compact), format(extractable, compact)), player.func_110124_au());
        player.func_145747_a(new TranslationTextComponent("message.solarfluxtweaks.energy_analyzer.flags",
                yesNo(storage.canReceive()), yesNo(storage.canExtract())), player.func_110124_au());
    }

    private static ITextComponent yesNo(boolean value)
    {
        return new TranslationTextComponent(value
                ? "message.solarfluxtweaks.energy_analyzer.yes"
                : "message.solarfluxtweaks.energy_analyzer.no");
    }

    /**
     * True unless the stack has a tag holding the key set to false. The checks short-circuit, so
     * the tag is read only when it exists and contains the key.
     */
    private static boolean isCompact(ItemStack stack)
    {
        return !stack.func_77942_o()
                || !stack.func_77978_p().func_74764_b(COMPACT_TAG)
                || stack.func_77978_p().func_74767_n(COMPACT_TAG);
    }

    /**
     * Single point where the format flag reaches EnergyFormat.
     */
    private static String format(long value, boolean compact)
    {
        return EnergyFormat.format(value, compact);
    }

    /**
     * Shows two fixed description lines and the stack's current format, read with the same
     * default-to-compact rule as the use handlers.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag)
    {
        tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.energy_analyzer"));
        tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.energy_analyzer.details"));
        tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.energy_format",
                new TranslationTextComponent(isCompact(stack)
                        ? "format.solarfluxtweaks.compact"
                        : "format.solarfluxtweaks.full")));
    }
}
