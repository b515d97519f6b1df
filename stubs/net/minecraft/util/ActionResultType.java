// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** The client swings the hand; the server consumes the action. */
    public static ActionResultType func_233537_a_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean func_226246_a_() {
        return this == SUCCESS || this == CONSUME;
    }
}
