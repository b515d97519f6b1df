// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.block;

import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemGroup;

public class SolarPanelBlockItem extends BlockItem {
    public final SolarPanelBlock panelBlock;

    public SolarPanelBlockItem(SolarPanelBlock panelBlock) {
        super(panelBlock, new Properties().func_200916_a(ItemGroup.field_78026_f));
        this.panelBlock = panelBlock;
    }
}
