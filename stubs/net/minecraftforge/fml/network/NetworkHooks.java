// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.fml.network;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

public final class NetworkHooks {
    private static int nextWindowId;

    private NetworkHooks() {
    }

    /**
     * The server builds the container and sends its type, window id and pos; the client rebuilds
     * the container from that data and opens the screen registered for the type. Client and server
     * share this process, so the packet is handed over directly.
     */
    public static void openGui(ServerPlayerEntity player, INamedContainerProvider provider, BlockPos pos) {
        // Window ids here only grow, unlike Forge, where each player's counter cycles from 1 to
        // 100.
        int windowId = ++nextWindowId;
        Container menu = provider.createMenu(windowId, player.field_71071_by, player);
        if (menu == null) {
            return;
        }
        player.field_71070_bA = menu;
        PacketBuffer data = new PacketBuffer().func_179255_a(pos);
        Container clientMenu = menu.func_216957_a().create(windowId, player.field_71071_by, data);
        ScreenManager.openScreen(clientMenu, player.field_71071_by, provider.func_145748_c_());
    }
}
