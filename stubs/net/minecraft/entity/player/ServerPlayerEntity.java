// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.entity.player;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The player as the server sees it; the same object plays the client's part in this process. */
public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(World world, BlockPos position) {
        super(world, position);
    }
}
