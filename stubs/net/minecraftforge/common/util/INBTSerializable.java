// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.common.util;

import net.minecraft.nbt.INBT;

public interface INBTSerializable<T extends INBT> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
