/*
 * Defines the pipe wrench item: its registry name, a fixed display name and a shift-gated tooltip.
 * The class has no click handler, so the side-mode switching that its tooltip describes is not
 * performed here.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;

/**
 * Гаечный ключ настройки сторон трубы.
 * Shift + ПКМ по стороне трубы меняет режим выбранной стороны.
 */
public class ItemPipeConfigurator extends Item {

    public ItemPipeConfigurator() {
        setRegistryName("solarfluxtweaks", "pipe_configurator");
        func_77655_b("solarfluxtweaks.pipe_configurator");
        func_77637_a(SolarFluxTweaks.TAB);
        func_77625_d(1);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        return "Гаечный ключ труб";
    }

    /**
     * Without shift only the hint line is added; with shift held the four usage lines replace it.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }
        tooltip.add("Shift + ПКМ по стороне трубы: сменить режим стороны.");
        tooltip.add("Режимы: оба / тянуть / отдавать / отключено.");
        tooltip.add("После смены режим пишется в чат и труба обновляет соседей.");
        tooltip.add("Держите ключ в руке, чтобы увидеть цветные режимы сторон.");
    }
}
