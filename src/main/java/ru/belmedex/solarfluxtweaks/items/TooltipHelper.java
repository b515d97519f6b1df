/*
 * Static tooltip helpers: a Shift-key check, a hint line telling the player to hold Shift, and a
 * colored-line append that skips empty text.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.text.TextFormatting;

public final class TooltipHelper {
    private TooltipHelper() {
    }

    public static boolean isShiftDown() {
        return GuiScreen.func_146272_n();
    }

    public static void addShiftHint(List<String> tooltip) {
        // Only the word Shift is yellow; the text around it is dark gray.
        tooltip.add(TextFormatting.DARK_GRAY + "Зажмите " + TextFormatting.YELLOW + "Shift" + TextFormatting.DARK_GRAY + " для подробной информации.");
    }

    public static void addLine(List<String> tooltip, TextFormatting color, String text) {
        // Null or empty text adds nothing, so no line holding only a color code appears.
        if (text != null && !text.isEmpty()) tooltip.add(color + text);
    }
}
