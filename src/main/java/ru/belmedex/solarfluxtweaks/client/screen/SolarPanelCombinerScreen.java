/*
 * Draws the solar panel combiner container screen: a background texture taken from the theme
 * chosen in client config, plus two hover tooltips built from the tile entity the container
 * exposes. Each frame, func_230430_a_ runs the inherited drawing steps and then tests the two
 * hover rectangles. The tooltip builders read live values from the tile through
 * field_147002_h.getTile() and assemble lists of translated lines using shared helpers such as
 * statLine, conditionLine, statusLine and addUpgradeLine. Every value is read again on each call,
 * and the class holds no fields of its own besides constants.
 */
package ru.belmedex.solarfluxtweaks.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import ru.belmedex.solarfluxtweaks.config.SFTClientConfig;
import ru.belmedex.solarfluxtweaks.container.SolarPanelCombinerContainer;
import ru.belmedex.solarfluxtweaks.tile.SolarPanelCombinerTileEntity;
import ru.belmedex.solarfluxtweaks.util.EnergyFormat;

public final class SolarPanelCombinerScreen extends ContainerScreen<SolarPanelCombinerContainer> {

    /**
     * Hover rectangle for the statistics tooltip, as offsets from field_147003_i and
     * field_147009_r. The bounds are half-open, so x 229..248 and y 43..66 count as inside.
     */
    private static final int ADVANCED_STATS_X = 229;
    private static final int ADVANCED_STATS_Y = 43;
    private static final int ADVANCED_STATS_WIDTH = 20;

    private static final int ADVANCED_STATS_HEIGHT = 24;

    /**
     * The info panel rectangle uses the same X range as the statistics one but covers y 72..95.
     * The two never overlap, so at most one custom tooltip is drawn per frame.
     */
    private static final int INFO_PANEL_X = 229;

    private static final int INFO_PANEL_Y = 72;

    private static final int INFO_PANEL_WIDTH = 20;

    private static final int INFO_PANEL_HEIGHT = 24;

    public SolarPanelCombinerScreen(SolarPanelCombinerContainer menu, PlayerInventory inventory, ITextComponent title) {
        super(menu, inventory, title);
        // All four size fields are set to 256. func_230450_a_ passes field_146999_f and
        // field_147000_g to func_238474_b_, so changing them changes the drawn background region.
        this.field_146999_f = 256;
        this.field_147000_g = 256;
        this.field_238745_s_ = 256;
        this.field_238743_q_ = 256;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        this.func_230459_a_(matrixStack, mouseX, mouseY);

        // The two custom tooltips come last, so they are drawn after func_230446_a_, the inherited
        // rendering and func_230459_a_.
        renderAdvancedStatisticsTooltip(matrixStack, mouseX, mouseY);
        renderInfoPanelTooltip(matrixStack, mouseX, mouseY);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        // Resets the global color to opaque white before binding, so a tint left by earlier
        // drawing does not carry over to the background.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        // The texture is looked up on every frame, so a changed theme setting shows without
        // reopening the screen.
        this.field_230706_i_.func_110434_K().func_110577_a(getActiveThemeTexture());

        this.func_238474_b_(
                matrixStack,
                this.field_147003_i,
                this.field_147009_r,
                0,
                0,
                this.field_146999_f,
                this.field_147000_g
        );
    }

    /**
     * Falls back to CLASSIC when the config value is null, so a texture is bound in every case.
     */
    private ResourceLocation getActiveThemeTexture() {
        CombinerGuiTheme theme = SFTClientConfig.COMBINER_GUI_THEME.get();

        if (theme == null) {
            theme = CombinerGuiTheme.CLASSIC;
        }

        return theme.getTexture();
    }

    /**
     * Overridden with an empty body, so this screen draws nothing in this step; its readouts
     * appear only in the hover tooltips.
     */
    @Override
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    /**
     * Builds the statistics tooltip only while the mouse is inside its rectangle. The lines follow
     * the generation chain: base, combined, additive bonus, before overclock, overclock multiplier
     * and final value. Measured history comes next, then the active flag.
     */
    private void renderAdvancedStatisticsTooltip(MatrixStack matrixStack, int mouseX, int mouseY) {
        int relativeX = mouseX - this.field_147003_i;
        int relativeY = mouseY - this.field_147009_r;

        // Example: with field_147003_i at 100, a mouseX of 340 gives relativeX 240, which is
        // inside 229..248. A mouseX of 349 gives 249, so the method returns.
        if (relativeX < ADVANCED_STATS_X
                || relativeX >= ADVANCED_STATS_X + ADVANCED_STATS_WIDTH
                || relativeY < ADVANCED_STATS_Y
                || relativeY >= ADVANCED_STATS_Y + ADVANCED_STATS_HEIGHT) {
            return;
        }

        SolarPanelCombinerTileEntity tile = this.field_147002_h.getTile();
        List<ITextComponent> lines = new ArrayList<>();

        lines.add(
                new TranslationTextComponent("gui.solarfluxtweaks.advanced_statistics")
                        .func_240701_a_(TextFormatting.AQUA, TextFormatting.BOLD)
        );

        // The 72 is a fixed literal in the text and is not read from the tile.
        lines.add(statLine(
                "gui.solarfluxtweaks.stats.panels",
                tile.getPanelCount() + " / 72"
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.base_generation",
                energyPerTick(tile.getBaseGeneration())
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.combined_generation",
                energyPerTick(tile.getCombinedGeneration())
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.additive_bonus",
                "+" + tile.getTotalAdditiveBonusPercent() + "%"
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.before_overclock",
                energyPerTick(tile.getGenerationBeforeOverclock())
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.overclock",
                "x" + tile.getOverclockMatrixMultiplierValue()
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.final_generation",
                energyPerTick(tile.getCurrentGeneration())
        ));

        // field_240750_d_ entries are inserted between the three groups of lines.
        lines.add(StringTextComponent.field_240750_d_);

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.last_generated",
                energyPerTick(tile.getLastGenerated())
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.average_generated",
                energyPerTick(tile.getAverageGenerated())
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.stats.average_output",
                energyPerTick(tile.getAverageOutput())
        ));

        // The total uses energy(), which has no per-tick suffix, unlike the rate lines above it.
        lines.add(statLine(
                "gui.solarfluxtweaks.stats.total_generated",
                energy(tile.getTotalGenerated())
        ));

        lines.add(StringTextComponent.field_240750_d_);

        // isActive is called twice here: once to choose the key and once to choose green or red.
        lines.add(
                new TranslationTextComponent(
                        tile.isActive()
                                ? "gui.solarfluxtweaks.stats.status.active"
                                : "gui.solarfluxtweaks.stats.status.inactive"
                ).func_240699_a_(
                        tile.isActive() ? TextFormatting.GREEN : TextFormatting.RED
                )
        );

        this.func_243308_b(matrixStack, lines, mouseX, mouseY);
    }

    /**
     * Builds the info tooltip. It shows a one-line status summary, then the panel, daylight and
     * sky conditions colored green or red, then weather and season, then the installed upgrades.
     */
    private void renderInfoPanelTooltip(MatrixStack matrixStack, int mouseX, int mouseY) {
        int relativeX = mouseX - this.field_147003_i;
        int relativeY = mouseY - this.field_147009_r;

        if (relativeX < INFO_PANEL_X
                || relativeX >= INFO_PANEL_X + INFO_PANEL_WIDTH
                || relativeY < INFO_PANEL_Y
                || relativeY >= INFO_PANEL_Y + INFO_PANEL_HEIGHT) {
            return;
        }

        SolarPanelCombinerTileEntity tile = this.field_147002_h.getTile();
        List<ITextComponent> lines = new ArrayList<>();

        lines.add(
                new TranslationTextComponent("gui.solarfluxtweaks.info_panel")
                        .func_240701_a_(TextFormatting.AQUA, TextFormatting.BOLD)
        );

        lines.add(statusLine(tile));
        lines.add(StringTextComponent.field_240750_d_);

        lines.add(conditionLine(
                "gui.solarfluxtweaks.info.panels",
                tile.getPanelCount() > 0,
                tile.getPanelCount() + " / 72"
        ));

        // A bypass makes the condition green and shows the bypassed text even during the day. Day
        // or night decides the value only when there is no bypass.
        lines.add(conditionLine(
                "gui.solarfluxtweaks.info.daylight",
                tile.isDaytime() || tile.isTimeRequirementBypassed(),
                translatedValue(tile.isTimeRequirementBypassed()
                        ? "gui.solarfluxtweaks.info.bypassed"
                        : tile.isDaytime()
                        ? "gui.solarfluxtweaks.info.day"
                        : "gui.solarfluxtweaks.info.night")
        ));

        lines.add(conditionLine(
                "gui.solarfluxtweaks.info.sky",
                tile.doesSeeSky() || tile.isSkyRequirementBypassed(),
                translatedValue(tile.isSkyRequirementBypassed()
                        ? "gui.solarfluxtweaks.info.bypassed"
                        : tile.doesSeeSky()
                        ? "gui.solarfluxtweaks.info.visible"
                        : "gui.solarfluxtweaks.info.blocked")
        ));

        // Weather and season go through statLine, so their values stay white instead of taking the
        // green/red condition coloring.
        lines.add(statLine(
                "gui.solarfluxtweaks.info.weather",
                translatedValue(weatherKey(tile))
        ));

        lines.add(statLine(
                "gui.solarfluxtweaks.info.season",
                translatedValue(seasonKey(tile.getSeasonIndex()))
        ));

        lines.add(StringTextComponent.field_240750_d_);

        // Each upgrade adds one to this count regardless of its tier.
        lines.add(statLine(
                "gui.solarfluxtweaks.info.upgrades",
                Integer.toString(countInstalledUpgrades(tile)) + " / 7"
        ));

        // Upgrade lines appear in the same order that countInstalledUpgrades checks them. Tiered
        // upgrades are skipped at tier 0 by addUpgradeLine, and the two flag upgrades add a plain
        // line only when set.
        addUpgradeLine(lines, "gui.solarfluxtweaks.info.eternal_sun", tile.getEternalSunTier());

        if (tile.hasIndoorMatrix()) {
            lines.add(
                    new TranslationTextComponent("gui.solarfluxtweaks.info.indoor_matrix")
                            .func_240699_a_(TextFormatting.LIGHT_PURPLE)
            );
        }

        addUpgradeLine(lines, "gui.solarfluxtweaks.info.atmospheric_collector", tile.getAtmosphericCollectorTier());
        addUpgradeLine(lines, "gui.solarfluxtweaks.info.efficiency_matrix", tile.getEfficiencyMatrixTier());
        addUpgradeLine(lines, "gui.solarfluxtweaks.info.overclock_matrix", tile.getOverclockMatrixTier());

        if (tile.hasArrayCore()) {
            lines.add(
                    new TranslationTextComponent("gui.solarfluxtweaks.info.array_core")
                            .func_240699_a_(TextFormatting.GOLD)
            );
        }

        this.func_243308_b(matrixStack, lines, mouseX, mouseY);
    }

    /**
     * Picks one status by first match, so an earlier problem hides later ones. For example, with
     * panels present at night and the sky blocked, the line reads night in yellow and the sky
     * problem is not shown.
     */
    private ITextComponent statusLine(SolarPanelCombinerTileEntity tile) {
        String key;
        TextFormatting color;

        if (tile.getPanelCount() <= 0) {
            key = "gui.solarfluxtweaks.info.status.no_panels";
            color = TextFormatting.RED;
        } else if (!tile.isDaytime() && !tile.isTimeRequirementBypassed()) {
            key = "gui.solarfluxtweaks.info.status.night";
            color = TextFormatting.YELLOW;
        } else if (!tile.doesSeeSky() && !tile.isSkyRequirementBypassed()) {
            key = "gui.solarfluxtweaks.info.status.no_sky";
            color = TextFormatting.YELLOW;
        } else if (tile.getEnergyStored() >= tile.getEnergyCapacity() && tile.getLastOutput() <= 0L) {
            key = "gui.solarfluxtweaks.info.status.buffer_full";
            color = TextFormatting.GOLD;
        } else if (tile.isActive()) {
            key = "gui.solarfluxtweaks.info.status.working";
            color = TextFormatting.GREEN;
        } else {
            key = "gui.solarfluxtweaks.info.status.idle";
            color = TextFormatting.GRAY;
        }

        return new TranslationTextComponent(key).func_240699_a_(color);
    }

    /**
     * Same layout as statLine, except the value is green when positive is true and red otherwise.
     */
    private ITextComponent conditionLine(String key, boolean positive, String value) {
        return new TranslationTextComponent(key)
                .func_230529_a_(
                        new StringTextComponent(": ").func_240699_a_(TextFormatting.DARK_GRAY)
                )
                .func_230529_a_(
                        new StringTextComponent(value).func_240699_a_(
                                positive ? TextFormatting.GREEN : TextFormatting.RED
                        )
                );
    }

    /**
     * Resolves the key to plain text on the client, because conditionLine and statLine take a
     * String value and wrap it in a new StringTextComponent to color it.
     */
    private String translatedValue(String key) {
        return new TranslationTextComponent(key).getString();
    }

    /**
     * Thunder is checked first, so a thundering world reads as thunder even if isRaining is also
     * true.
     */
    private String weatherKey(SolarPanelCombinerTileEntity tile) {
        if (tile.isThundering()) {
            return "gui.solarfluxtweaks.info.weather.thunder";
        }

        if (tile.isRaining()) {
            return "gui.solarfluxtweaks.info.weather.rain";
        }

        return "gui.solarfluxtweaks.info.weather.clear";
    }

    /**
     * Maps 0 to 3 to spring, summer, autumn and winter. Any other index, such as -1 or 4, also
     * shows winter.
     */
    private String seasonKey(int season) {
        switch (season) {
            case 0:
                return "gui.solarfluxtweaks.info.season.spring";

            case 1:
                return "gui.solarfluxtweaks.info.season.summer";

            case 2:
                return "gui.solarfluxtweaks.info.season.autumn";

            case 3:
            default:
                return "gui.solarfluxtweaks.info.season.winter";
        }
    }

    /**
     * Adds one for each upgrade present, whatever its tier. For example, eternal sun tier 3 plus
     * an indoor matrix gives 2.
     */
    private int countInstalledUpgrades(SolarPanelCombinerTileEntity tile) {
        int count = 0;

        if (tile.getEternalSunTier() > 0) {
            count++;
        }

        if (tile.hasIndoorMatrix()) {
            count++;
        }

        if (tile.getAtmosphericCollectorTier() > 0) {
            count++;
        }

        if (tile.getEfficiencyMatrixTier() > 0) {
            count++;
        }

        if (tile.getOverclockMatrixTier() > 0) {
            count++;
        }

        if (tile.hasArrayCore()) {
            count++;
        }

        return count;
    }

    /**
     * A tier of 0 or below adds nothing. Otherwise the roman tier is passed as the translation
     * argument, so tier 2 fills the key with II.
     */
    private void addUpgradeLine(List<ITextComponent> lines, String key, int tier) {
        if (tier <= 0) {
            return;
        }

        lines.add(
                new TranslationTextComponent(key, romanTier(tier))
                        .func_240699_a_(TextFormatting.LIGHT_PURPLE)
        );
    }

    /**
     * Tiers 1 to 7 become roman numerals. Any other value, such as 8, falls back to its decimal
     * text.
     */
    private String romanTier(int tier) {
        switch (tier) {
            case 1:
                return "I";

            case 2:
                return "II";

            case 3:
                return "III";

            case 4:
                return "IV";

            case 5:
                return "V";

            case 6:
                return "VI";

            case 7:
                return "VII";

            default:
                return Integer.toString(tier);
        }
    }

    /**
     * Formats the key, a dark gray colon separator and a white value, which is the shape most
     * tooltip lines share.
     */
    private ITextComponent statLine(String key, String value) {
        return new TranslationTextComponent(key)
                .func_230529_a_(
                        new StringTextComponent(": ").func_240699_a_(TextFormatting.DARK_GRAY)
                )
                .func_230529_a_(
                        new StringTextComponent(value).func_240699_a_(TextFormatting.WHITE)
                );
    }

    /**
     * Both energy helpers call EnergyFormat.format with true and differ only in the unit suffix
     * they append.
     */
    private String energyPerTick(long value) {
        return EnergyFormat.format(value, true) + " FE/t";
    }

    private String energy(long value) {
        return EnergyFormat.format(value, true) + " FE";
    }

}
