// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.network.play.server;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

public class SUpdateTileEntityPacket {
    private final CompoundNBT tag;

    /** The position and type travel with the packet; here the tag is all the receiver reads. */
    public SUpdateTileEntityPacket(BlockPos pos, int type, CompoundNBT tag) {
        this.tag = tag;
    }

    public CompoundNBT func_148857_g() {
        return tag;
    }
}
