// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VoxelShapes {
    private static final VoxelShape EMPTY = new VoxelShape(Collections.<double[]>emptyList());
    private static final VoxelShape BLOCK = func_197873_a(0, 0, 0, 1, 1, 1);

    private VoxelShapes() {
    }

    public static VoxelShape func_197880_a() {
        return EMPTY;
    }

    public static VoxelShape func_197868_b() {
        return BLOCK;
    }

    public static VoxelShape func_197873_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(Collections.singletonList(new double[]{minX, minY, minZ, maxX, maxY, maxZ}));
    }

    public static VoxelShape func_197872_a(VoxelShape first, VoxelShape second) {
        // Joins the box lists as they stand, overlaps included; the game merges the union instead.
        List<double[]> boxes = new ArrayList<>(first.boxes);
        boxes.addAll(second.boxes);
        return new VoxelShape(boxes);
    }
}
