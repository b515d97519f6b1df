/*
 * One-per-panel upgrade that gives the panel a minimum sun intensity, but only while the supplied
 * predicate holds for that panel. It applies in the SKY_ACCESS stage. It also exposes itself as a
 * sun-intensity ability.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.Optional;
import java.util.function.Predicate;

import org.zeith.solarflux.api.ISolarPanelTile;
import org.zeith.solarflux.items._base.Ability;
import org.zeith.solarflux.items._base.ISunIntensityMod;

import ru.belmedex.solarfluxtweaks.api.SolarUpgradeApi;
import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class ConditionalGenerationUpgradeItem extends BasePanelUpgradeItem implements ISunIntensityMod
{
	private final float minimumSunIntensity;
	private final Predicate<ISolarPanelTile> condition;

	public ConditionalGenerationUpgradeItem(double minimumSunIntensity, Predicate<ISolarPanelTile> condition)
	{
		// At most one may be installed.
		super(1);
		// A negative floor is clamped to 0 before the narrowing cast.
		this.minimumSunIntensity = (float) Math.max(0D, minimumSunIntensity);
		this.condition = condition;
	}

	public float applySunIntensityModifier(ISolarPanelTile panel, float sunIntensityMod)
	{
		// Runs this item's own modifySunIntensity through SolarUpgradeApi as if one copy were
		// installed.
		return SolarUpgradeApi.applySunIntensity(this, panel, sunIntensityMod, 1);
	}

	@Override
	public float modifySunIntensity(ISolarPanelTile panel, float intensityMod, int upgradeCount)
	{
		// When the predicate fails, the incoming intensity passes through unchanged.
		if(!condition.test(panel))
			return intensityMod;
		return SolarGenerationPipeline.minimumSunIntensity(intensityMod, minimumSunIntensity);
	}

	@Override
	public SolarGenerationPipeline.Stage getPipelineStage()
	{
		return SolarGenerationPipeline.Stage.SKY_ACCESS;
	}

	@Override
	public <T> Optional<T> findAbility(Ability<T> ability)
	{
		// Checks this item first, since it implements ISunIntensityMod, and falls back to the base
		// lookup only when that finds nothing.
		Optional<T> ownAbility = ability.findIn(this);
		return ownAbility.isPresent() ? ownAbility : super.findAbility(ability);
	}
}
