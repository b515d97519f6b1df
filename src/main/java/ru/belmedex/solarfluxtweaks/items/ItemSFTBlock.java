/*
 * Item form of this mod's blocks, giving energy pipes and the panel combiner fixed Russian names
 * and tooltips shown only while Shift is held. The name method picks a label from the block's
 * registry path and otherwise uses the ItemBlock name. The tooltip method first checks Shift
 * through TooltipHelper, then adds lines specific to the block type.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.blocks.BlockEnergyPipe;
import ru.belmedex.solarfluxtweaks.blocks.BlockPanelCombiner;

public class ItemSFTBlock extends ItemBlock {
    public ItemSFTBlock(Block block) {
        super(block);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // Pipe labels are chosen by registry path, not by a tier value. A pipe whose path matches
        // none of the listed strings gets no label here and reaches the super call below, as does
        // "energy_pipe_5k".
        if (field_150939_a instanceof BlockEnergyPipe) {
            // A missing registry name becomes an empty path, which matches no case, so such a pipe
            // also falls back to the inherited name.
            String path = field_150939_a.getRegistryName() == null ? "" : field_150939_a.getRegistryName().func_110623_a();
            if ("energy_pipe_1k".equals(path)) return "Энергетическая труба 1k RF/t";
            if ("energy_pipe_12k".equals(path)) return "Энергетическая труба 12k RF/t";
            if ("energy_pipe_64k".equals(path)) return "Энергетическая труба 64k RF/t";
            if ("energy_pipe_256k".equals(path)) return "Энергетическая труба 256k RF/t";
            if ("energy_pipe_1m".equals(path)) return "Энергетическая труба 1M RF/t";
            if ("energy_pipe_10m".equals(path)) return "Энергетическая труба 10M RF/t";
            if ("energy_pipe_30m".equals(path)) return "Энергетическая труба 30M RF/t";
            if ("energy_pipe_100m".equals(path)) return "Энергетическая труба 100M RF/t";
            if ("energy_pipe_1b".equals(path)) return "Энергетическая труба 1B RF/t";
            if ("energy_pipe_2b".equals(path)) return "Энергетическая труба 2B RF/t";
            if ("energy_pipe_infinite".equals(path)) return "Бесконечная энергетическая труба";
        }
        if (field_150939_a instanceof BlockPanelCombiner) {
            return "Объединитель панелей";
        }
        return super.func_77653_i(stack);
    }

    /**
     * Without Shift held, only the hint line is added before returning. With Shift held, pipes and
     * the combiner each get five lines, and any other block gets none.
     */
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }

        if (field_150939_a instanceof BlockEnergyPipe) {
            BlockEnergyPipe pipe = (BlockEnergyPipe) field_150939_a;
            // The transfer figure comes from the pipe's own getDisplayTier, so it is separate from
            // the tier written in the item name.
            tooltip.add("Передача: " + pipe.getDisplayTier() + " RF/t");
            tooltip.add("Соединённые трубы образуют одну сеть с общим буфером.");
            tooltip.add("Если сеть заполнена, труба больше не принимает энергию.");
            tooltip.add("Стороны настраиваются гаечным ключом: оба / тянуть / отдавать / отключено.");
            tooltip.add("Цвета с ключом в руке: синий=оба, зелёный=тянуть, красный=отдавать, серый=отключено.");
        } else if (field_150939_a instanceof BlockPanelCombiner) {
            tooltip.add("Секретный блок поздней стадии развития. Крафт намеренно не добавлен.");
            tooltip.add("36 слотов по 2 панели: максимум 72 панели.");
            tooltip.add("Базовый множитель генерации: x10 к панелям внутри объединителя.");
            tooltip.add("Имеет 7 слотов специальных улучшений объединителя.");
            tooltip.add("ПКМ открывает GUI, кнопка справа показывает подробную статистику.");
        }
    }
}
