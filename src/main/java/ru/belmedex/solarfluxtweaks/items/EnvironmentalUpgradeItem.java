/*
 * Implements five environmental panel upgrades in one class. The Type given at construction
 * chooses both the sun-intensity rule and the generation pipeline stage it belongs to. Each rule
 * reads the panel's world and returns the incoming intensity unchanged when its time and sky
 * conditions fail; otherwise it hands a configured value to SolarGenerationPipeline to combine
 * with that intensity. Lunar acts only at night under open sky, and biome and seasonal only by day
 * under open sky. Weather acts by day under open sky, judged by the clock during thunder, and
 * nature acts by day only when leaves alone cover the panel.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.Optional;

import net.minecraft.block.BlockState;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

import org.zeith.solarflux.api.ISolarPanelTile;
import org.zeith.solarflux.items._base.Ability;
import org.zeith.solarflux.items._base.ISunIntensityMod;

import ru.belmedex.solarfluxtweaks.api.SolarUpgradeApi;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class EnvironmentalUpgradeItem extends BasePanelUpgradeItem implements ISunIntensityMod
{
    public enum Type
    {
        LUNAR,
        WEATHER,
        BIOME,
        SEASONAL,
        NATURE
    }

    /**
     * Fixed per instance; selects the branch in both switch statements below.
     */
    private final Type type;

    public EnvironmentalUpgradeItem(Type type)
    {
        super(1);
        this.type = type;
    }

    /**
     * Passes this item, the panel and the intensity to SolarUpgradeApi with an installed count of
     * 1.
     */
    @Override
    public float applySunIntensityModifier(ISolarPanelTile panel, float currentIntensity)
    {
        return SolarUpgradeApi.applySunIntensity(this, panel, currentIntensity, 1);
    }

    /**
     * The installed count is ignored, so the result does not depend on how many of these upgrades
     * are fitted.
     */
    @Override
    public float modifySunIntensity(ISolarPanelTile panel, float currentIntensity, int installed)
    {
        switch (type)
        {
            case LUNAR:
                return lunar(panel, currentIntensity);
            case WEATHER:
                return weather(panel, currentIntensity);
            case BIOME:
                return biome(panel, currentIntensity);
            case SEASONAL:
                return seasonal(panel, currentIntensity);
            case NATURE:
                return nature(panel, currentIntensity);
            default:
                return currentIntensity;
        }
    }

    /**
     * SEASONAL has no case here, so it falls to FINAL.
     */
    @Override
    public SolarGenerationPipeline.Stage getPipelineStage()
    {
        switch (type)
        {
            case LUNAR:
                return SolarGenerationPipeline.Stage.MOON;
            case WEATHER:
                return SolarGenerationPipeline.Stage.WEATHER;
            case BIOME:
                return SolarGenerationPipeline.Stage.BIOME;
            case NATURE:
                return SolarGenerationPipeline.Stage.SKY_ACCESS;
            default:
                return SolarGenerationPipeline.Stage.FINAL;
        }
    }

    /**
     * Phase 0 reads the full-moon value and phase 4 the new-moon value. Phases 1 and 7, 2 and 6,
     * and 3 and 5 each share one value, pairing phases symmetrically around those two.
     */
    private float lunar(ISolarPanelTile panel, float current)
    {
        World world = panel.level();
        if (world.func_72935_r() || !panel.doesSeeSky())
            return current;
        int phase = world.func_242414_af();
        double intensity;

        switch (phase)
        {
            case 0:
                intensity = SFTConfig.LUNAR_FULL.get();
                break;
            case 1:
            case 7:
                intensity = SFTConfig.LUNAR_GIBBOUS.get();
                break;
            case 2:
            case 6:
                intensity = SFTConfig.LUNAR_QUARTER.get();
                break;
            case 3:
            case 5:
                intensity = SFTConfig.LUNAR_CRESCENT.get();
                break;
            case 4:
                intensity = SFTConfig.LUNAR_NEW.get();
                break;
            default:
                intensity = 0.50D;
                break;
        }

        // Unlike the weather, biome and seasonal rules, the lunar value goes through
        // minimumSunIntensity rather than addSunIntensity.
        return SolarGenerationPipeline.minimumSunIntensity(current, intensity);
    }

    private float weather(ISolarPanelTile panel, float current)
    {
        World world = panel.level();
        // Thunder darkens the sky below daytime, so in a thunderstorm the time of day decides.
        boolean day = world.func_72935_r() || world.func_72911_I() && world.func_72820_D() % 24000L < 12000L;
        // Example: at game time 30000, 30000 % 24000 is 6000, which is below 12000, so a
        // thunderstorm then counts as day. Panels without sky view are never changed.
        if (!day || !panel.doesSeeSky())
        {
            return current;
        }
        // Thunder is tested first, so when both flags are set only the thunder value is added.
        if (world.func_72911_I())
        {
            return SolarGenerationPipeline.addSunIntensity(current, SFTConfig.WEATHER_THUNDER.get());
        }
        if (world.func_72896_J())
        {
            return SolarGenerationPipeline.addSunIntensity(current, SFTConfig.WEATHER_RAIN.get());
        }
        return current;
    }

    private float biome(ISolarPanelTile panel, float current)
    {
        World world = panel.level();
        if (!world.func_72935_r() || !panel.doesSeeSky())
        {
            return current;
        }
        Biome biome = world.func_226691_t_(panel.pos());
        float temp = biome.func_242445_k();
        float rain = biome.func_76727_i();

        // Bands are checked from hottest and driest downward, and the first match wins; no match
        // adds 0. Example: temperature 2.0 with downfall 0.0 takes very hot dry; 0.8 with 0.5
        // fails the dry tests and takes warm; 0.5 with 0.8 gets nothing.
        double bonus = 0.0D;

        if (temp >= 1.50F && rain <= 0.20F)
        {
            bonus = SFTConfig.BIOME_VERY_HOT_DRY.get();
        }
        else if (temp >= 0.90F && rain <= 0.40F)
        {
            bonus = SFTConfig.BIOME_HOT_DRY.get();
        }
        else if (rain <= 0.30F)
        {
            bonus = SFTConfig.BIOME_DRY.get();
        }
        else if (temp >= 0.70F)
        {
            bonus = SFTConfig.BIOME_WARM.get();
        }

        return SolarGenerationPipeline.addSunIntensity(current, bonus);
    }

    private float seasonal(ISolarPanelTile panel, float current)
    {
        World world = panel.level();
        if (!world.func_72935_r() || !panel.doesSeeSky())
        {
            return current;
        }
        // Days are counted as 24000-tick spans of world time. The season length is clamped to at
        // least 1 to avoid dividing by zero, and the seasons repeat in a cycle of four. Example: a
        // length of 8 on day 20 gives 20 / 8 = 2, autumn; day 33 gives 4 % 4 = 0, spring.
        long day = world.func_72820_D() / 24000L;
        int length = Math.max(1, SFTConfig.SEASON_LENGTH_DAYS.get());
        int season = (int) ((day / length) % 4L);

        double bonus;

        switch (season)
        {
            case 0:
                bonus = SFTConfig.SEASON_SPRING.get();
                break;
            case 1:
                bonus = SFTConfig.SEASON_SUMMER.get();
                break;
            case 2:
                bonus = SFTConfig.SEASON_AUTUMN.get();
                break;
            default:
                bonus = SFTConfig.SEASON_WINTER.get();
                break;
        }

        return SolarGenerationPipeline.addSunIntensity(current, bonus);
    }

    /**
     * Applies only by day when the panel's own sky check fails and the column above it holds
     * tagged blocks with nothing solid among them.
     */
    private float nature(ISolarPanelTile panel, float current)
    {
        World world = panel.level();
        if (!world.func_72935_r() || panel.doesSeeSky() || !onlyLeavesBlockSky(world, panel.pos()))
        {
            return current;
        }
        return SolarGenerationPipeline.minimumSunIntensity(current, SFTConfig.NATURE_LEAF_INTENSITY.get());
    }

    /**
     * Walks straight up from the block above the panel to the limit from func_217301_I, skipping
     * air. Tagged blocks set the flag, and any other block with a non-empty collision shape ends
     * the scan with false, while shapeless blocks are passed over. The result is true only when at
     * least one tagged block was seen.
     */
    private boolean onlyLeavesBlockSky(World world, BlockPos panelPos)
    {
        // One mutable position is reused for every height instead of allocating a new one each
        // step.
        BlockPos.Mutable pos =
                new BlockPos.Mutable(panelPos.func_177958_n(), panelPos.func_177956_o() + 1, panelPos.func_177952_p());
        boolean foundLeaves = false;
        int top = world.func_217301_I();
        for (int y = panelPos.func_177956_o() + 1; y < top; y++)
        {
            pos.func_181079_c(panelPos.func_177958_n(), y, panelPos.func_177952_p());
            BlockState state = world.func_180495_p(pos);
            if (state.isAir(world, pos))
                continue;
            if (state.func_235714_a_(BlockTags.field_206952_E))
            {
                foundLeaves = true;
                continue;
            }
            if (!state.func_196952_d(world, pos).func_197766_b())
            {
                return false;
            }
        }
        return foundLeaves;
    }

    /**
     * This item's own ability wins, and the parent's lookup runs only when it finds none.
     */
    @Override
    public <T> Optional<T> findAbility(Ability<T> ability)
    {
        Optional<T> ownAbility = ability.findIn(this);
        return ownAbility.isPresent() ? ownAbility : super.findAbility(ability);
    }
}
