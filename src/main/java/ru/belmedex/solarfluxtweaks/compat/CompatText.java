/*
 * Shared text formatting for tooltip providers. It turns raw RF amounts into short unit strings,
 * computes fill percentages, and appends the colored lines shown for the panel combiner and the
 * energy pipe. The line builders read live values from the tile and pass them through the
 * formatters, so every provider that uses them shows the same text.
 */
package ru.belmedex.solarfluxtweaks.compat;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.text.TextFormatting;

import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;
import ru.belmedex.solarfluxtweaks.tile.TilePanelCombiner;

/**
 * Общие форматтеры текста для провайдеров подсказок.
 * Единственное место, где выглядят юниты типа "12.3M RF/t", чтобы не
 * дублировать их между провайдерами.
 */
public final class CompatText {

    private CompatText() {}

    /**
     * Picks the largest unit the value reaches and trims trailing zeros. For example, 12_345_678
     * gives "12.35M RF" and 1_500 gives "1.5K RF". Values under 1000, negatives included, print as
     * plain integers.
     */
    public static String formatRf(long raw) {
        if (raw >= 1_000_000_000L) return trim(raw / 1_000_000_000.0) + "B RF";
        if (raw >= 1_000_000L)     return trim(raw / 1_000_000.0) + "M RF";
        if (raw >= 1_000L)         return trim(raw / 1_000.0) + "K RF";
        return raw + " RF";
    }

    /** Форматирование скорости ("X M RF/t"). */
    public static String formatRfTick(long raw) {
        return formatRf(raw) + "/t";
    }

    private static String trim(double value) {
        // Locale.ROOT keeps the decimal separator a dot, which the trimming below relies on. For
        // example, 2.00 becomes "2" once the zeros and the dot are stripped.
        String s = String.format(Locale.ROOT, "%.2f", value);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }

    /** Процент (с защитой от нулевой ёмкости и переполнения). */
    public static String percent(long energy, long capacity) {
        // Zero or negative capacity returns "0%" instead of dividing by zero. Other results are
        // clamped to 0..100.
        if (capacity <= 0) return "0%";
        long p = Math.max(0, Math.min(100, energy * 100 / capacity));
        return p + "%";
    }

    // ── Типовые строки-грани ────────────────────────────────────────────

    public static void addCombinerLines(List<String> lines, TilePanelCombiner te) {
        // The fixed maxima shown are 2304 panels (36 slots × 64), 36 panel slots and 7 upgrades.
        // These match the container's 36 panel slots and 7 upgrade slots.
        lines.add(TextFormatting.YELLOW + "Панелей: " + TextFormatting.WHITE
                + te.getTotalPanelCount() + " / 2304"
                + TextFormatting.DARK_GRAY + " (слотов " + te.getFilledPanelSlots() + "/36)");
        lines.add(TextFormatting.GOLD + "Генерация: " + TextFormatting.WHITE
                + formatRfTick(te.getLastGeneration()));
        lines.add(TextFormatting.AQUA + "Буфер: " + TextFormatting.WHITE
                + formatRf(te.getEnergyLong()) + " / " + formatRf(te.getCapacityLong())
                + TextFormatting.DARK_GRAY + " (" + percent(te.getEnergyLong(), te.getCapacityLong()) + ")");
        lines.add(TextFormatting.GREEN + "Вывод: " + TextFormatting.WHITE
                + formatRfTick(te.getTransferLimit()));
        lines.add(TextFormatting.LIGHT_PURPLE + "Улучшений: " + TextFormatting.WHITE
                + te.getInstalledCombinerUpgrades() + " / 7");
    }

    public static void addPipeLines(List<String> lines, TileEnergyPipe te) {
        lines.add(TextFormatting.GOLD + "Передача: " + TextFormatting.WHITE
                + formatRfTick(te.getTransfer()));
        lines.add(TextFormatting.AQUA + "Буфер трубы: " + TextFormatting.WHITE
                + formatRf(te.getEnergyStoredInternal()) + " / " + formatRf(te.getCapacity()));
        lines.add(TextFormatting.GRAY + "Shift+ПКМ по стороне: режим подключения");
    }
}
