// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.items._base;

import java.util.Optional;

import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;

import org.zeith.hammerlib.api.inv.SimpleInventory;
import org.zeith.solarflux.api.ISolarPanelTile;

/** An item that goes in a panel's upgrade slots; the panel calls update each tick. */
public class UpgradeItem extends Item {
    public UpgradeItem(int maxStack) {
        super(new Item.Properties().func_200917_a(maxStack).func_200916_a(ItemGroup.field_78026_f));
    }

    public void update(ISolarPanelTile tile, ItemStack stack, int amount) {
    }

    public int getMaxUpgradesInstalled(ISolarPanelTile tile) {
        return func_77639_j();
    }

    /** One more fits while the panel holds fewer of this upgrade than it may. */
    public boolean canInstall(ISolarPanelTile tile, ItemStack stack, SimpleInventory upgrades) {
        int installed = 0;
        for (ItemStack held : upgrades) {
            if (!held.func_190926_b() && held.func_77973_b() == this) {
                installed += held.func_190916_E();
            }
        }
        return installed < getMaxUpgradesInstalled(tile);
    }

    public boolean canStayInPanel(ISolarPanelTile tile, ItemStack stack, SimpleInventory upgrades) {
        return true;
    }

    public <T> Optional<T> findAbility(Ability<T> ability) {
        return Optional.empty();
    }
}
