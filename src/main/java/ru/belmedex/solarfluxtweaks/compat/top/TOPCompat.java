/*
 * Hooks into The One Probe. apply registers a single provider. On each probe query, the provider
 * looks up the tile entity at the probed position and builds text lines for a panel combiner or an
 * energy pipe through CompatText. It then adds those lines to the probe display. Any other tile,
 * or no tile at all, adds nothing.
 */
package ru.belmedex.solarfluxtweaks.compat.top;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ITheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.compat.CompatText;
import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;
import ru.belmedex.solarfluxtweaks.tile.TilePanelCombiner;

/**
 * TheOneProbe: провайдер всплывающей подсказки для обеих машин.
 */
public class TOPCompat implements Function<ITheOneProbe, Void> {

    @Override
    public Void apply(ITheOneProbe probe) {
        // Called with the probe API instance. Returning null satisfies the Function<ITheOneProbe,
        // Void> signature.
        probe.registerProvider(new Provider());
        return null;
    }

    private static class Provider implements IProbeInfoProvider {

        @Override
        public ResourceLocation getID() {
            return new ResourceLocation("solarfluxtweaks", "top_provider");
        }

        @Override
        public void addProbeInfo(ProbeMode mode, IProbeInfo info,
                                  EntityPlayer player, World world,
                                  IBlockState blockState, IProbeHitData data) {
            // The probe mode is not consulted, so the normal and extended views show the same
            // lines.
            BlockPos pos = data.getPos();
            TileEntity te = world.func_175625_s(pos);
            List<String> lines = new ArrayList<>();
            // The combiner is checked first. A tile matching neither type returns before any text
            // is added.
            if (te instanceof TilePanelCombiner) {
                CompatText.addCombinerLines(lines, (TilePanelCombiner) te);
            } else if (te instanceof TileEnergyPipe) {
                CompatText.addPipeLines(lines, (TileEnergyPipe) te);
            } else {
                return;
            }
            for (String line : lines) {
                // info.text(line) добавляет строку как есть.
                info.text(line);
            }
        }
    }
}
