// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

/** The screen factory registered for each container type. */
public final class ScreenManager {
    private static final Map<ContainerType<?>, IScreenFactory<?, ?>> FACTORIES = new HashMap<>();

    private ScreenManager() {
    }

    public static <M extends Container, U extends Screen & IHasContainer<M>> void func_216911_a(ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
        if (FACTORIES.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate screen factory for " + type.getRegistryName());
        }
    }

    public static IScreenFactory<?, ?> getScreenFactory(ContainerType<?> type) {
        return FACTORIES.get(type);
    }

    /** Opens the client screen for a container, as the client does when the server opens a menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen openScreen(Container menu, PlayerInventory inventory, ITextComponent title) {
        IScreenFactory factory = FACTORIES.get(menu.func_216957_a());
        if (factory == null) {
            throw new IllegalStateException("No screen registered for " + menu.func_216957_a().getRegistryName());
        }
        Screen screen = (Screen) factory.create(menu, inventory, title);
        // Always 427 by 240 here; the game uses the window's scaled size.
        screen.func_231158_b_(Minecraft.func_71410_x(), 427, 240);
        Minecraft.func_71410_x().field_71462_r = screen;
        return screen;
    }

    public interface IScreenFactory<T extends Container, U extends Screen & IHasContainer<T>> {
        U create(T menu, PlayerInventory inventory, ITextComponent title);
    }
}
