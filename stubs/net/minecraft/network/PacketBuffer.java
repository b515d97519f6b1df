// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.BlockPos;

/** Extra data sent with a packet; client and server share one process, so the values stay in memory. */
public class PacketBuffer {
    private final Deque<Long> values = new ArrayDeque<>();

    public PacketBuffer func_179255_a(BlockPos pos) {
        values.addLast(pos.func_218275_a());
        return this;
    }

    public BlockPos func_179259_c() {
        if (values.isEmpty()) {
            throw new IndexOutOfBoundsException("Nothing left to read in the packet buffer");
        }
        return BlockPos.func_218283_e(values.removeFirst());
    }
}
