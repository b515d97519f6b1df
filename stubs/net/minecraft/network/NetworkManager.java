// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.network;

/** The connection a packet came through; here client and server share one process. */
public class NetworkManager {
}
