/*
 * Builds the shared upgrade item for this mod's Solar Flux upgrades. The constructor derives the
 * registry name, lang keys, creative tab and limit from one name. The display name and the
 * Shift-gated tooltip first try the language files. When a key is missing or comes back unchanged,
 * they fall back to hardcoded Russian texts chosen by the registry path. The same limit is passed
 * to the item setup and is also printed in the tooltip when it is above one.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;

import tk.zeitheron.solarflux.items.ItemUpgrade;

public abstract class ItemBaseSFTUpgrade extends ItemUpgrade {

	/**
	 * Upgrade limit, at least 1; it is also used as the value shown by the tooltip's limit line.
	 */
	private final int maxUpgrades;
	/**
	 * Lang key for the Shift description; for example, the name night_upgrade gives
	 * tooltip.solarfluxtweaks.night_upgrade.desc.
	 */
	private final String descriptionKey;
	/**
	 * Format arguments for that key; after construction this is never null.
	 */
	private final Object[] descriptionArgs;

	/**
	 * Single-limit shortcut, equivalent to passing a limit of 1 with no description arguments.
	 */
	public ItemBaseSFTUpgrade(String name)
	{
		this(name, 1);
	}

	public ItemBaseSFTUpgrade(String name, int maxUpgrades, Object... descriptionArgs)
	{
		// Zero or negative limits are raised to 1; for example, -3 becomes 1.
		this.maxUpgrades = Math.max(1, maxUpgrades);
		this.descriptionKey = "tooltip.solarfluxtweaks." + name + ".desc";
		// Varargs can arrive as an explicit null, so an empty array is stored instead and the
		// later format call never receives null.
		this.descriptionArgs = descriptionArgs == null ? new Object[0] : descriptionArgs;

		// The same name becomes the registry path that every hardcoded fallback below matches on.
		setRegistryName("solarfluxtweaks", name);
		func_77655_b("solarfluxtweaks." + name);
		func_77637_a(SolarFluxTweaks.TAB);
		func_77625_d(this.maxUpgrades);
	}

	public int getMaxUpgrades()
	{
		return maxUpgrades;
	}


@Override
public String func_77653_i(ItemStack stack)
{
	// The lookup key is the item's base key with ".name" appended.
	String key = func_77658_a() + ".name";

	if (net.minecraft.util.text.translation.I18n.func_94522_b(key))
	{
		String translated = net.minecraft.util.text.translation.I18n.func_74838_a(key);
		// A translation equal to the key means the lang file gave no real text, so it is treated
		// as missing and the hardcoded names are tried.
		if (translated != null && !translated.equals(key))
		{
			return translated;
		}
	}

	// A missing registry name yields an empty id, which matches none of the names below and so
	// reaches the parent's name.
	String id = getRegistryName() == null ? "" : getRegistryName().func_110623_a();

	// Страховка: если lang-файл не подхватился, имя не останется ключом
	// вида solarfluxtweaks.biome_upgrade.name.
	if ("night_upgrade".equals(id)) return "Ночное улучшение панели";
	if ("indoor_upgrade".equals(id)) return "Улучшение закрытого места";
	if ("efficiency_upgrade_20".equals(id)) return "Улучшение эффективности +20%";
	if ("efficiency_upgrade_40".equals(id)) return "Улучшение эффективности +40%";
	if ("efficiency_upgrade_100".equals(id)) return "Улучшение эффективности +100%";
	if ("lunar_upgrade".equals(id)) return "Лунное улучшение панели";
	if ("weather_upgrade".equals(id)) return "Погодный стабилизатор";
	if ("biome_upgrade".equals(id)) return "Биомное улучшение панели";
	if ("nature_upgrade".equals(id)) return "Природный фильтр света";
	if ("capacity_upgrade".equals(id)) return "Улучшение буфера панели";
	if ("nether_upgrade".equals(id)) return "Адское улучшение панели";
	if ("end_upgrade".equals(id)) return "Эндер-улучшение панели";
	if ("seasonal_upgrade".equals(id)) return "Сезонное улучшение панели";
	if ("overclock_upgrade".equals(id)) return "Разгон панели";
	if ("array_upgrade".equals(id)) return "Массивное улучшение панели";

	// Ids with no entry above defer to the parent's display name.
	return super.func_77653_i(stack);
}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
	{
		// Parent lines are added first, so everything below is appended after them.
		super.func_77624_a(stack, worldIn, tooltip, flagIn);

		// Without Shift, only a hint line is added and the detailed text is skipped.
		if (!TooltipHelper.isShiftDown())
		{
			TooltipHelper.addShiftHint(tooltip);
			return;
		}

		String desc;
		// The format arguments are only applied when the key exists.
		if (I18n.func_188566_a(descriptionKey))
			desc = I18n.func_135052_a(descriptionKey, descriptionArgs);
		else
			desc = getDetailedFallbackDescription();

		// This also covers a key that exists but resolves to null or to itself.
		if (desc == null || desc.equals(descriptionKey))
			desc = getDetailedFallbackDescription();

		TooltipHelper.addLine(tooltip, TextFormatting.GRAY, desc);
		// This second line always comes from the hardcoded notes, never from the lang files.
		TooltipHelper.addLine(tooltip, TextFormatting.DARK_GRAY, getExtraFallbackInfo());

		// Upgrades with a limit of 1, such as the array, biome and End upgrades, get no limit
		// line.
		if (maxUpgrades > 1)
			tooltip.add(TextFormatting.DARK_GRAY + I18n.func_135052_a("tooltip.solarfluxtweaks.max", maxUpgrades));
	}

	/**
	 * Picks a Russian description by registry path; any unmatched path gets one generic line.
	 */
	private String getDetailedFallbackDescription()
	{
		String id = getRegistryName() == null ? "" : getRegistryName().func_110623_a();

		if ("night_upgrade".equals(id))
			return "Добавляет ночную генерацию панели. Полезно для баз без больших аккумуляторов.";
		if ("indoor_upgrade".equals(id))
			return "Позволяет панели частично работать под крышей и в закрытых помещениях.";
		if ("efficiency_upgrade_20".equals(id))
			return "Даёт +20% к эффективности панели. Учитывается количество улучшений до лимита.";
		if ("efficiency_upgrade_40".equals(id))
			return "Даёт +40% к эффективности панели. Средний тир усиления обычных панелей.";
		if ("efficiency_upgrade_100".equals(id))
			return "Даёт +100% к эффективности панели. Эндгейм-тир усиления обычных панелей.";
		if ("lunar_upgrade".equals(id))
			return "Ночная генерация зависит от фазы луны: полная луна сильнее, новолуние слабее.";
		if ("weather_upgrade".equals(id))
			return "Усиливает генерацию во время дождя и грозы, если панель видит небо.";
		if ("biome_upgrade".equals(id))
			return "Даёт бонус в жарких и сухих биомах. Лучше всего работает в пустынях и месах.";
		if ("nature_upgrade".equals(id))
			return "Позволяет игнорировать листву над панелью. Удобно для лесных баз.";
		if ("capacity_upgrade".equals(id))
			return "Увеличивает внутренний буфер панели, чтобы меньше энергии пропадало при пиках генерации.";
		if ("nether_upgrade".equals(id))
			return "Адаптирует панель для Нижнего мира, используя жар измерения вместо солнца.";
		if ("end_upgrade".equals(id))
			return "Даёт бонус в Энде. Хорошо подходит для поздней энергетической базы.";
		if ("seasonal_upgrade".equals(id))
			return "Добавляет сезонный множитель. Эффективность меняется по внутреннему циклу сезонов.";
		if ("overclock_upgrade".equals(id))
			return "Сильно повышает генерацию, но создаёт дополнительную нагрузку на энергетическую систему.";
		if ("array_upgrade".equals(id))
			return "Превращает группу панелей до 9x9 в массив. Бонус получают панели внутри зоны.";

		return "Улучшение панели Solar Flux Reborn.";
	}

	/**
	 * Picks an extra Russian note by registry path; only five ids have their own text, and the
	 * rest get a general config hint.
	 */
	private String getExtraFallbackInfo()
	{
		String id = getRegistryName() == null ? "" : getRegistryName().func_110623_a();

		if ("array_upgrade".equals(id))
			return "Максимальная зона массива: 9x9, до 81 панели.";
		if ("efficiency_upgrade_20".equals(id))
			return "Лимит: 20 штук на панель.";
		if ("efficiency_upgrade_40".equals(id))
			return "Лимит: 15 штук на панель.";
		if ("efficiency_upgrade_100".equals(id))
			return "Лимит: 10 штук на панель.";
		if ("overclock_upgrade".equals(id))
			return "Настраивается в config/solarfluxtweaks.cfg.";

		return "Параметры можно изменить в конфиге мода.";
	}
}
