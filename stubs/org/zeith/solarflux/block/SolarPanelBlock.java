// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

import org.zeith.solarflux.panels.SolarPanel;

public class SolarPanelBlock extends Block {
    public final SolarPanel panel;

    public SolarPanelBlock(SolarPanel panel) {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f));
        this.panel = panel;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new SolarPanelTile();
    }
}
