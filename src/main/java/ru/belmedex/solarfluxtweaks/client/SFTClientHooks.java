package ru.belmedex.solarfluxtweaks.client;

import net.minecraftforge.fml.client.registry.ClientRegistry;

import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;

/**
 * Регистрация клиентских hooks-ов.
 *
 * Регистрирует кастомные TESR для подсветки режимов трубок.
 */
public final class SFTClientHooks {

    private SFTClientHooks() {}

    public static void registerRenderers() {
        // Binds one shared renderer instance to every TileEnergyPipe.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEnergyPipe.class, new PipeModeRenderer());
    }
}
