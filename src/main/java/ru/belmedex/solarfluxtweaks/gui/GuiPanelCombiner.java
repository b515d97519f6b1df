/*
 * Client screen for the panel combiner: it draws a 248×194 textured window, an optional theme
 * tint, an energy bar filled from the container's client-side energy and capacity, and an activity
 * bar scaled from current generation against base generation. Hover regions in the foreground pass
 * build tooltips from the same container getters. A button region toggles a statistics panel that
 * is painted over everything at the end of the screen draw, or cycles the theme when Shift is
 * held. Text goes through a translation lookup with built-in fallbacks, and large numbers are
 * shortened with K/M/B suffixes.
 */
package ru.belmedex.solarfluxtweaks.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

public class GuiPanelCombiner extends GuiContainer
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("solarfluxtweaks", "textures/gui/panel_combiner.png");
    private final ContainerPanelCombiner container;
    private boolean infoPanelOpen = false;
    /**
     * Static, so the chosen theme outlives the screen and is shared by every instance; it indexes
     * THEME_KEYS and stays in 0..4 through the modulo in the click handler.
     */
    private static int currentTheme = 0;
    private static final String[] THEME_KEYS = {"classic", "quantum", "chaotic", "forest", "solar"};

    public GuiPanelCombiner(ContainerPanelCombiner container)
    {
        super(container);
        this.container = container;
        // Window size in pixels, used by the background pass to center the texture.
        this.field_146999_f = 248;
        this.field_147000_g = 194;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // The panel is drawn after the superclass has rendered the slots and the foreground, so it
        // covers them; item tooltips are skipped while it is open so they don't appear on top of
        // it.
        if (infoPanelOpen)
            drawInfoPanelAbsolute(mouseX, mouseY);

        if (!infoPanelOpen)
            func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        field_146289_q.func_78276_b(tr("tile.solarfluxtweaks.panel_combiner.name", "Объединитель панелей"), 35, 6, 0x404040);
        field_146289_q.func_78276_b(tr("gui.solarfluxtweaks.upgrades", "Улучшения"), 195, 6, 0x404040);

        // Mouse coordinates arrive in screen space while this pass draws relative to the window's
        // top-left corner, so they are shifted by the window offsets before the hit tests.
        int relX = mouseX - field_147003_i;
        int relY = mouseY - field_147009_r;

        // This rectangle matches the energy bar drawn in the background pass at x+14..24,
        // y+19..89.
        if (relX >= 13 && relX <= 24 && relY >= 18 && relY <= 89)
        {
            List<String> tip = new ArrayList<>();
            tip.add(TextFormatting.GOLD + tr("gui.solarfluxtweaks.energy", "Энергия"));
            tip.add(format(container.getClientEnergy()) + " / " + format(container.getClientCapacity()) + " RF");
            tip.add(TextFormatting.GRAY + percent(container.getClientEnergy(), container.getClientCapacity()));
            func_146283_a(tip, relX, relY);
        }

        // Covers the activity bar, which the background pass draws from x+36 up to 148 px wide.
        if (relX >= 34 && relX <= 184 && relY >= 92 && relY <= 107)
        {
            List<String> tip = new ArrayList<>();
            tip.add(TextFormatting.YELLOW + tr("gui.solarfluxtweaks.activity", "Активность"));
            tip.add(TextFormatting.GRAY + tr("gui.solarfluxtweaks.activity.desc", "Полоса показывает текущую активность генерации."));
            tip.add(TextFormatting.GOLD + tr("gui.solarfluxtweaks.generation", "Генерация") + ": " + TextFormatting.WHITE + format(container.getClientGeneration()) + " RF/t");
            func_146283_a(tip, relX, relY);
        }

        // The same rectangle is tested in the click handler, so the two must be changed together.
        if (relX >= 206 && relX <= 228 && relY >= 151 && relY <= 173)
        {
            List<String> tip = new ArrayList<>();
            tip.add(TextFormatting.AQUA + tr("gui.solarfluxtweaks.info_button", "Информация"));
            tip.add(TextFormatting.GRAY + tr("gui.solarfluxtweaks.info_button.desc", "Нажмите, чтобы открыть/закрыть статистику."));
            tip.add(TextFormatting.LIGHT_PURPLE + tr("gui.solarfluxtweaks.theme", "Тема") + ": " + TextFormatting.WHITE + themeName());
            tip.add(TextFormatting.DARK_GRAY + tr("gui.solarfluxtweaks.theme.desc", "Shift + ЛКМ: сменить тему GUI."));
            func_146283_a(tip, relX, relY);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(TEXTURE);

        int x = (field_146294_l - field_146999_f) / 2;
        int y = (field_146295_m - field_147000_g) / 2;
        func_73729_b(x, y, 0, 0, field_146999_f, field_147000_g);

        // Theme overlay.
        drawThemeOverlay(x, y);

        // Energy fill.
        long energy = container.getClientEnergy();
        // Capacity is raised to at least 1 so a zero or unset capacity cannot divide by zero. The
        // bar is 70 px tall and grows upward from y+89: 250,000 of 1,000,000 gives
        // 250000*70/1000000 = 17 px, filled from y+72 to y+89.
        long cap = Math.max(1L, container.getClientCapacity());
        int bar = (int)Math.min(70L, (energy * 70L) / cap);
        if (bar > 0)
            func_73733_a(x + 14, y + 19 + (70 - bar), x + 24, y + 89, 0xFFFFcc33, 0xFFff6600);

        // Activity bar: current RF/t compared to base RF/t.
        // Empty when nothing is generated, completely full once generation reaches base.
        long base = Math.max(1L, container.getClientBaseGeneration());
        long gen = Math.max(0L, container.getClientGeneration());
        // Scaled to 148 px: with base 400 and gen 100 the bar is 100*148/400 = 37 px; gen 500
        // gives 185, which is capped at 148 and switches to the green colors because gen >= base.
        int activity = (int)Math.max(0L, Math.min(148L, (gen * 148L) / base));
        if (activity > 0)
        {
            int colorA = gen >= base ? 0xFF55FF88 : 0xFFffcc33;
            int colorB = gen >= base ? 0xFF11AA55 : 0xFFff6600;
            func_73733_a(x + 36, y + 96, x + 36 + activity, y + 104, colorA, colorB);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        int relX = mouseX - field_147003_i;
        int relY = mouseY - field_147009_r;

        if (mouseButton == 0 && relX >= 206 && relX <= 228 && relY >= 151 && relY <= 173)
        {
            // Shift-click only cycles the theme and leaves the panel state alone; both branches
            // return early so the superclass never handles a click on the button.
            if (func_146272_n())
            {
                currentTheme = (currentTheme + 1) % THEME_KEYS.length;
                return;
            }

            infoPanelOpen = !infoPanelOpen;
            return;
        }

        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    private void drawInfoPanelAbsolute(int mouseX, int mouseY)
    {
        // Placed relative to the window offsets in screen coordinates, because this runs from the
        // screen draw rather than inside the translated foreground pass.
        int left = field_147003_i + 42;
        int top = field_147009_r + 26;
        int panelWidth = 155;
        int panelHeight = 145;

        // Raising the z level of both the screen and the item renderer to 300 lifts the gradient
        // and text above rendered item stacks; both are reset to 0 at the end so later drawing is
        // unaffected.
        field_73735_i = 300.0F;
        field_146296_j.field_77023_b = 300.0F;

        // Lighting and depth are turned off and blending on so the 0xF0-alpha background blends
        // over the window; depth and lighting are turned back on after the text.
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        func_73733_a(left, top, left + panelWidth, top + panelHeight, 0xF0101018, 0xF0202030);
        func_73730_a(left, left + panelWidth, top, 0xFF66CCFF);
        func_73730_a(left, left + panelWidth, top + panelHeight, 0xFF66CCFF);
        func_73728_b(left, top, top + panelHeight, 0xFF66CCFF);
        func_73728_b(left + panelWidth, top, top + panelHeight, 0xFF66CCFF);

        int x = left + 8;
        int y = top + 7;

        field_146289_q.func_78276_b(TextFormatting.AQUA + tr("gui.solarfluxtweaks.info_title", "Информация"), x, y, 0xFFFFFF);
        y += 13;
        // The maxima 72, 36 and 7 are fixed in these strings and are not read from the container.
        field_146289_q.func_78276_b(TextFormatting.YELLOW + tr("gui.solarfluxtweaks.panels", "Панели") + ": " + TextFormatting.WHITE + container.getClientPanelCount() + " / 72", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.GRAY + tr("gui.solarfluxtweaks.filled_slots", "Слоты") + ": " + TextFormatting.WHITE + container.getClientFilledPanelSlots() + " / 36", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.GOLD + tr("gui.solarfluxtweaks.base_generation", "База") + ": " + TextFormatting.WHITE + format(container.getClientBaseGeneration()) + " RF/t", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.GREEN + tr("gui.solarfluxtweaks.generation", "Генерация") + ": " + TextFormatting.WHITE + format(container.getClientGeneration()) + " RF/t", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.AQUA + tr("gui.solarfluxtweaks.buffer", "Буфер") + ": " + TextFormatting.WHITE + format(container.getClientEnergy()) + " / " + format(container.getClientCapacity()), x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.LIGHT_PURPLE + tr("gui.solarfluxtweaks.transfer", "Вывод") + ": " + TextFormatting.WHITE + format(container.getClientTransfer()) + " RF/t", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.WHITE + tr("gui.solarfluxtweaks.upgrades", "Улучшения") + ": " + TextFormatting.WHITE + container.getClientUpgradeCount() + " / 7", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.GOLD + tr("gui.solarfluxtweaks.total_generated", "Всего") + ": " + TextFormatting.WHITE + format(container.getClientTotalGenerated()) + " FE", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.RED + tr("gui.solarfluxtweaks.max_generation", "Макс") + ": " + TextFormatting.WHITE + format(container.getClientMaxGeneration()) + " RF/t", x, y, 0xFFFFFF);
        y += 10;
        field_146289_q.func_78276_b(TextFormatting.GRAY + tr("gui.solarfluxtweaks.work_time", "Работа") + ": " + TextFormatting.WHITE + formatTime(container.getClientActiveTicks()), x, y, 0xFFFFFF);
        // Wider gap before the closing hint line.
        y += 12;
        field_146289_q.func_78276_b(TextFormatting.DARK_GRAY + tr("gui.solarfluxtweaks.click_to_close", "Нажмите кнопку снова"), x, y, 0xFFFFFF);

        GlStateManager.func_179126_j();
        GlStateManager.func_179145_e();
        field_73735_i = 0.0F;
        field_146296_j.field_77023_b = 0.0F;
    }

    private void drawThemeOverlay(int x, int y)
    {
        // Theme 0 is the plain texture and draws no tint.
        if (currentTheme == 0) return;

        int primary;
        int secondary;
        int tertiary;

        switch (currentTheme)
        {
            case 1: // Quantum
                // Colors are ARGB with low alpha (0x33 to 0x66), so each gradient tints the
                // texture instead of hiding it.
                primary = 0x553366FF;
                secondary = 0x3322CCFF;
                tertiary = 0x664488FF;
                break;
            case 2: // Chaotic
                primary = 0x55660000;
                secondary = 0x33FF3300;
                tertiary = 0x66AA0033;
                break;
            case 3: // Forest
                primary = 0x55336622;
                secondary = 0x3322AA44;
                tertiary = 0x6644AA22;
                break;
            case 4: // Solar
                primary = 0x55FFAA22;
                secondary = 0x33FFD34D;
                tertiary = 0x66FF7A00;
                break;
            default:
                return;
        }

        GlStateManager.func_179140_f();
        // Depth is disabled and blending enabled so the translucent gradients blend over the
        // texture.
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();

        // Three gradients, each running from its first color at the top to its second at the
        // bottom: the main area, the right-hand upgrade column and the strip behind the activity
        // bar.
        func_73733_a(x + 31, y + 15, x + 188, y + 89, primary, secondary);
        func_73733_a(x + 190, y + 15, x + 232, y + 141, primary, tertiary);
        func_73733_a(x + 31, y + 93, x + 188, y + 107, secondary, tertiary);

        GlStateManager.func_179126_j();
    }

    private static String themeName()
    {
        // The key is built from THEME_KEYS, and the English names below are used when no
        // translation exists.
        String key = "gui.solarfluxtweaks.theme." + THEME_KEYS[currentTheme];
        switch (currentTheme)
        {
            case 1: return tr(key, "Quantum");
            case 2: return tr(key, "Chaotic");
            case 3: return tr(key, "Forest");
            case 4: return tr(key, "Solar");
            default: return tr(key, "Classic");
        }
    }

    private static String tr(String key, String fallback)
    {
        String value = I18n.func_135052_a(key);
        // When no translation exists, the lookup returns the key itself, so a result equal to the
        // key selects the fallback.
        return (value == null || value.equals(key)) ? fallback : value;
    }

    private static String format(long value)
    {
        // Examples: 1,250,000 gives 1.25M, 1,500 gives 1.5K and 999 stays 999; negative values
        // fall through to the plain number.
        if (value >= 1000000000L) return trim(value / 1000000000.0) + "B";
        if (value >= 1000000L) return trim(value / 1000000.0) + "M";
        if (value >= 1000L) return trim(value / 1000.0) + "K";
        return String.valueOf(value);
    }

    private static String trim(double d)
    {
        // Locale.ROOT forces a dot separator so the stripping below works: 2.00 becomes 2 and 1.50
        // becomes 1.5. Rounding happens after the suffix is chosen, so 999,999 shows as 1000K.
        String s = String.format(Locale.ROOT, "%.2f", d);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }


    private static String formatTime(long ticks)
    {
        // 20 ticks per second: 90,000 ticks is 4,500 s, shown as 1h 15m because seconds are
        // dropped once hours appear.
        long seconds = ticks / 20L;
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long secs = seconds % 60L;
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + secs + "s";
        return secs + "s";
    }

    private static String percent(long energy, long capacity)
    {
        if (capacity <= 0) return "0%";
        // Clamped to 0..100; 333 of 1,000 gives 33% by integer division.
        long p = Math.max(0L, Math.min(100L, (energy * 100L) / capacity));
        return p + "%";
    }
}
