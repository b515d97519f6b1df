/*
 * Gives each combiner upgrade item a display name and a tooltip, each taken from a translation key
 * or, if none is found, from hard-coded Russian text. Each constructor name sets the registry
 * path, the key prefix and the tooltip description key. Both the name and the tooltip first try a
 * lookup. If the lookup fails or returns the key itself, a fallback chosen by the registry path is
 * used. The tooltip stays collapsed to a hint until shift is held. The fallback helpers share no
 * state and read the registry path again on every call.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;

/**
 * Upgrade items for the panel combiner.
 *
 * Every item is stack-limited to 1.
 */
public class ItemCombinerUpgrade extends Item {

    /**
     * Fixed at construction as "tooltip.solarfluxtweaks.<name>.desc". For example, the name
     * "combiner_eternal_sun_upgrade" gives
     * "tooltip.solarfluxtweaks.combiner_eternal_sun_upgrade.desc". Only the tooltip reads it.
     */
    private final String descKey;


    /**
     * The single name argument is used three ways: as the registry path under the
     * "solarfluxtweaks" namespace, behind the "solarfluxtweaks." prefix passed to func_77655_b,
     * and inside descKey. The fallback methods compare against the registry path. A name must
     * therefore match one of their literals exactly to get its own text, and any other name gets
     * the generic strings.
     */
    public ItemCombinerUpgrade(String name) {
        setRegistryName("solarfluxtweaks", name);

        func_77655_b("solarfluxtweaks." + name);
        func_77637_a(SolarFluxTweaks.TAB);
        func_77625_d(1);

        this.descKey = "tooltip.solarfluxtweaks." + name + ".desc";
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // The key is func_77658_a's result plus ".name". A translation is used only if
        // func_94522_b accepts the key and the lookup returns something other than null or the key
        // itself. Every other outcome falls through to getFallbackName.
        String key = func_77658_a() + ".name";
        if(net.minecraft.util.text.translation.I18n.func_94522_b(key)) {
            String translated = net.minecraft.util.text.translation.I18n.func_74838_a(key);
            if(translated != null && !translated.equals(key)) return translated;
        }

        /* Fallback for missing translations */
        return getFallbackName();
    }

    private String getFallbackName() {
        // A null registry name becomes an empty path. That path equals none of the literals below,
        // so the generic title is returned.
        String path = (getRegistryName() == null) ? "" : getRegistryName().func_110623_a();
        // Matching uses exact equality, so each tier is its own entry and the order of the checks
        // does not change the result. For example, "combiner_overclock_matrix_3_upgrade" matches
        // only its own line and no other overclock line.
        if("combiner_eternal_sun_upgrade".equals(path)) return "Улучшение объединителя: Вечное солнце";
        if("combiner_eternal_sun_2_upgrade".equals(path)) return "Улучшение объединителя: Вечное солнце II";
        if("combiner_eternal_sun_3_upgrade".equals(path)) return "Улучшение объединителя: Вечное солнце III";
        if("combiner_eternal_sun_4_upgrade".equals(path)) return "Улучшение объединителя: Вечное солнце IV";
        if("combiner_eternal_sun_5_upgrade".equals(path)) return "Улучшение объединителя: Вечное солнце V";
        if("combiner_indoor_matrix_upgrade".equals(path)) return "Улучшение объединителя: Внутренняя матрица";
        if("combiner_efficiency_matrix_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности";
        if("combiner_efficiency_matrix_2_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности II";
        if("combiner_efficiency_matrix_3_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности III";
        if("combiner_efficiency_matrix_4_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности IV";
        if("combiner_efficiency_matrix_5_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности V";
        if("combiner_efficiency_matrix_6_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности VI";
        if("combiner_efficiency_matrix_7_upgrade".equals(path)) return "Улучшение объединителя: Матрица эффективности VII";
        if("combiner_quantum_battery_upgrade".equals(path)) return "Улучшение объединителя: Квантовая батарея";
        if("combiner_atmospheric_collector_upgrade".equals(path)) return "Улучшение объединителя: Атмосферный сборщик";
        if("combiner_atmospheric_collector_2_upgrade".equals(path)) return "Улучшение объединителя: Атмосферный сборщик II";
        if("combiner_array_core_upgrade".equals(path)) return "Улучшение объединителя: Ядро массива";
        if("combiner_overclock_matrix_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона";
        if("combiner_overclock_matrix_2_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона II";
        if("combiner_overclock_matrix_3_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона III";
        if("combiner_overclock_matrix_4_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона IV";
        if("combiner_overclock_matrix_5_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона V";
        if("combiner_overclock_matrix_6_upgrade".equals(path)) return "Улучшение объединителя: Матрица разгона VI";
        if("combiner_quantum_matrix_upgrade".equals(path)) return "Улучшение объединителя: Квантовая матрица";
        return "Улучшение объединителя";
    }

    /**
     * Uses the same exact-path lookup as getFallbackName, but returns the effect text for the
     * tooltip's first line. An unlisted or null registry path gets the generic sentence at the
     * end.
     */
    private String getFallbackDescription() {
        String path = (getRegistryName() == null) ? "" : getRegistryName().func_110623_a();
        if("combiner_eternal_sun_upgrade".equals(path)) return "Объединитель работает на 100% днём и ночью.";
        if("combiner_eternal_sun_2_upgrade".equals(path)) return "Днём и ночью добавляет +200% к выработке объединителя.";
        if("combiner_eternal_sun_3_upgrade".equals(path)) return "Днём и ночью добавляет +400% к выработке объединителя.";
        if("combiner_eternal_sun_4_upgrade".equals(path)) return "Днём и ночью добавляет +700% к выработке объединителя.";
        if("combiner_eternal_sun_5_upgrade".equals(path)) return "Днём и ночью добавляет +1500% к выработке объединителя.";
        if("combiner_indoor_matrix_upgrade".equals(path)) return "Объединитель игнорирует крышу и работает в закрытом помещении.";
        if("combiner_efficiency_matrix_upgrade".equals(path)) return "Даёт +10% к суммарной выработке всех панелей.";
        if("combiner_efficiency_matrix_2_upgrade".equals(path)) return "Даёт +20% к суммарной выработке всех панелей.";
        if("combiner_efficiency_matrix_3_upgrade".equals(path)) return "Даёт +50% к суммарной выработке всех панелей.";
        if("combiner_efficiency_matrix_4_upgrade".equals(path)) return "Даёт +150% к эффективности панелей.";
        if("combiner_efficiency_matrix_5_upgrade".equals(path)) return "Даёт +300% к эффективности панелей.";
        if("combiner_efficiency_matrix_6_upgrade".equals(path)) return "Даёт +700% к эффективности панелей.";
        if("combiner_efficiency_matrix_7_upgrade".equals(path)) return "Даёт +1500% к эффективности панелей.";
        if("combiner_quantum_battery_upgrade".equals(path)) return "Расширяет внутренний буфер до ограничения Minecraft FE.";
        if("combiner_atmospheric_collector_upgrade".equals(path)) return "Дождь даёт +50%, гроза даёт +100% выработки.";
        if("combiner_atmospheric_collector_2_upgrade".equals(path)) return "Дождь даёт +100%, гроза даёт +200% выработки.";
        if("combiner_array_core_upgrade".equals(path)) return "Даёт бонус за плотно заполненную матрицу панелей.";
        if("combiner_overclock_matrix_upgrade".equals(path)) return "Даёт +200% выработки и втрое ускоряет отдачу энергии.";
        if("combiner_overclock_matrix_2_upgrade".equals(path)) return "Даёт +300% выработки и втрое ускоряет отдачу энергии.";
        if("combiner_overclock_matrix_3_upgrade".equals(path)) return "Даёт +500% выработки и втрое ускоряет отдачу энергии.";
        if("combiner_overclock_matrix_4_upgrade".equals(path)) return "Даёт +1500% выработки и в 4 раза ускоряет отдачу энергии.";
        if("combiner_overclock_matrix_5_upgrade".equals(path)) return "Даёт +3000% выработки и в 5 раз ускоряет отдачу энергии.";
        if("combiner_overclock_matrix_6_upgrade".equals(path)) return "Даёт +5000% выработки и поднимает отдачу до 2,147,483,647 RF/t.";
        if("combiner_quantum_matrix_upgrade".equals(path)) return "Экспериментальная матрица. Зарезервирована для тонкой настройки и будущей версии 3.0.";
        return "Специальное улучшение для Объединителя панелей.";
    }


    /**
     * Adds either one hint line or three content lines. Nothing is added before the shift check,
     * so the collapsed tooltip holds only what addShiftHint writes.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // When TooltipHelper.isShiftDown() returns false, the method returns right after adding
        // the hint and skips every lookup below.
        if(!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }

        // A fallback is used in two cases: when func_188566_a rejects the key, or when
        // func_135052_a returns null or the key itself, which the next statement checks. Both
        // cases lead to the same getFallbackDescription text, so a missing entry never shows the
        // raw key.
        String desc = I18n.func_188566_a(descKey) ? I18n.func_135052_a(descKey) : getFallbackDescription();
        /* Use the fallback when the translation returns the raw key */
        if(desc == null || desc.equals(descKey)) desc = getFallbackDescription();

        // The lines are added in a fixed order: the gray effect description, then the dark gray
        // category note, then the dark gray line saying the item works only in the combiner.
        tooltip.add(TextFormatting.GRAY + desc);
        // This line has no translation lookup. It always comes from getFallbackExtraDescription,
        // whatever language is active.
        tooltip.add(TextFormatting.DARK_GRAY + getFallbackExtraDescription());
        // This key is the same for every upgrade, so all items share one translated "combiner
        // only" line.
        String onlyKey = "tooltip.solarfluxtweaks.combiner_only";
        // The inline default appears twice so that both a rejected key and a lookup that echoes
        // the key end on the same Russian sentence.
        String only = I18n.func_188566_a(onlyKey) ? I18n.func_135052_a(onlyKey) : "Работает только внутри Объединителя панелей.";
        if(only == null || only.equals(onlyKey)) only = "Работает только внутри Объединителя панелей.";
        tooltip.add(TextFormatting.DARK_GRAY + only);
    }

    /**
     * Prefix checks run first, so every tier in a family shares one line. For example,
     * "combiner_efficiency_matrix_6_upgrade" starts with "combiner_efficiency_matrix" and gets the
     * stacking note. The single-item upgrades that follow are matched exactly, and any other path,
     * including an empty one, gets the closing generic sentence.
     */
    private String getFallbackExtraDescription() {
        String path = (getRegistryName() == null) ? "" : getRegistryName().func_110623_a();
        if(path.startsWith("combiner_eternal_sun")) return "Снимает ночной штраф и раскрывает потенциал объединителя в любое время суток.";
        if(path.startsWith("combiner_efficiency_matrix")) return "Складывается с базовым множителем объединителя и другими матрицами.";
        if(path.startsWith("combiner_overclock_matrix")) return "Ускоряет производство и повышает скорость вывода энергии.";
        if(path.startsWith("combiner_atmospheric_collector")) return "Делает дождь и грозу полезными для солнечной станции.";
        if("combiner_quantum_battery_upgrade".equals(path)) return "Поднимает буфер почти до максимума стандартной Forge Energy.";
        if("combiner_array_core_upgrade".equals(path)) return "Лучше работает при плотном заполнении 36 слотов панелями.";
        if("combiner_quantum_matrix_upgrade".equals(path)) return "Пока не даёт бонус. Это резерв под секретную разработку версии 3.0.";
        if("combiner_indoor_matrix_upgrade".equals(path)) return "Нужна для скрытых энергозалов и баз без открытого неба.";
        return "Редкое улучшение для поздней стадии развития SolarFluxTweaks.";
    }

}
