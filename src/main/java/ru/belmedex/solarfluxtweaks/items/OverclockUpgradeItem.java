/*
 * Defines the overclock panel upgrade, which scales generation tick rate and energy output by two
 * configured multipliers in the OVERCLOCK pipeline stage. In return, after upgrade ticks it
 * sometimes drains stored energy. The drain runs only on the server, is gated by a tick interval
 * and a random roll, and removes a configured fraction of the panel's capacity.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class OverclockUpgradeItem extends BasePanelUpgradeItem
{
    public OverclockUpgradeItem()
    {
        super(1);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag)
    {
        super.func_77624_a(stack, world, tooltip, flag);
        tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.overclock_upgrade.details"));
    }

    /**
     * Both overrides combine their multiplier through multiplyMultipliers and ignore the installed
     * count.
     */
    @Override
    public double modifyTickRate(ISolarPanelTile panel, double multiplier, int installed)
    {
        return SolarGenerationPipeline.multiplyMultipliers(multiplier, SFTConfig.OVERCLOCK_GENERATION_MULTIPLIER.get());
    }

    @Override
    public double modifyEnergyOutput(ISolarPanelTile panel, double multiplier, int installed)
    {
        return SolarGenerationPipeline.multiplyMultipliers(multiplier, SFTConfig.OVERCLOCK_TRANSFER_MULTIPLIER.get());
    }

    @Override
    public SolarGenerationPipeline.Stage getPipelineStage()
    {
        return SolarGenerationPipeline.Stage.OVERCLOCK;
    }

    @Override
    public void afterUpgradeTick(ISolarPanelTile panel, int installed)
    {
        if (installed <= 0)
        {
            return;
        }
        World world = panel.level();
        if (world == null || world.field_72995_K)
        {
            return;
        }

        // Both settings are clamped to at least 1, so the modulo and nextInt never receive zero.
        // The drain fires only when game time is a multiple of checkTicks and a one-in-chance roll
        // succeeds: with 20 and 4, that is one try every 20 ticks, succeeding about once per 80
        // ticks.
        int checkTicks = Math.max(1, SFTConfig.OVERCLOCK_DRAIN_CHECK_TICKS.get());
        int chance = Math.max(1, SFTConfig.OVERCLOCK_DRAIN_CHANCE.get());

        if (world.func_82737_E() % checkTicks != 0 || world.field_73012_v.nextInt(chance) != 0)
        {
            return;
        }

        long stored = panel.energy();
        if (stored <= 0)
        {
            return;
        }

        // Capacity is the larger of the base capacity, taken as 0 when the panel has no instance,
        // and the current value. The drain is that capacity times the configured part, floored but
        // at least 1, and stored energy never drops below 0. Example: capacity 100000 with part
        // 0.001 drains 100, so 60 stored becomes 0.
        long baseCapacity = panel.getInstance() != null ? panel.getInstance().cap : 0L;
        long currentCapacity = Math.max(baseCapacity, panel.capacity().getValueL());
        long drain = Math.max(1L, (long) Math.floor(currentCapacity * SFTConfig.OVERCLOCK_DRAIN_CAPACITY_PART.get()));

        panel.energy(Math.max(0L, stored - drain));
    }
}
