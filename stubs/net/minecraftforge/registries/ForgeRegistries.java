// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.registries;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>("blocks");
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("items");
    public static final IForgeRegistry<TileEntityType<?>> TILE_ENTITIES = new IForgeRegistry<>("block_entity_types");
    public static final IForgeRegistry<ContainerType<?>> CONTAINERS = new IForgeRegistry<>("menus");

    /** The order registry events fire in: blocks, then items, then the rest. */
    public static final List<IForgeRegistry<?>> ORDER =
            Collections.unmodifiableList(Arrays.<IForgeRegistry<?>>asList(BLOCKS, ITEMS, TILE_ENTITIES, CONTAINERS));

    private ForgeRegistries() {
    }
}
