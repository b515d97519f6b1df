// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.items;

import net.minecraftforge.common.capabilities.Capability;

public final class CapabilityItemHandler {
    public static Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = new Capability<>(IItemHandler.class.getName());

    private CapabilityItemHandler() {
    }
}
