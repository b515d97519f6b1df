// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.entity.player;

import net.minecraft.inventory.Inventory;

/** 36 slots: 0-8 the hotbar, 9-35 the main inventory; slot 0 is the selected one. */
public class PlayerInventory extends Inventory {
    public final PlayerEntity field_70458_d;
    public int field_70461_c;

    public PlayerInventory(PlayerEntity player) {
        // No armor or off-hand slots here.
        super(36);
        this.field_70458_d = player;
    }
}
