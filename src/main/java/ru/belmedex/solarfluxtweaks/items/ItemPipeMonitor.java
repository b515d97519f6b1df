/*
 * Reports an energy pipe network's statistics in chat when a pipe is right-clicked with this item.
 * The click handler ignores any other block, and for a pipe it reads NetworkStats and prints the
 * pipe count, buffer, transfer rate and fill percent. Numbers pass through format and trim, which
 * shorten them with K, M or B suffixes. The tooltip shows its usage lines only while shift is
 * held.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;

public class ItemPipeMonitor extends Item {

    public ItemPipeMonitor() {
        setRegistryName("solarfluxtweaks", "pipe_monitor");
        func_77655_b("solarfluxtweaks.pipe_monitor");
        func_77637_a(SolarFluxTweaks.TAB);
        func_77625_d(1);
    }

    /**
     * Returns the same literal name for every stack.
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return "Монитор труб";
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World worldIn, BlockPos pos, EnumHand hand,
                                      EnumFacing facing, float hitX, float hitY, float hitZ) {
        TileEntity te = worldIn.func_175625_s(pos);
        // Anything that is not a TileEnergyPipe, including a position with no tile entity, returns
        // PASS so that the click falls through to other handlers.
        if (!(te instanceof TileEnergyPipe)) {
            return EnumActionResult.PASS;
        }

        // Chat lines are sent only when field_72995_K is false. The result below is SUCCESS either
        // way, so a pipe click is consumed on both sides.
        if (!worldIn.field_72995_K) {
            TileEnergyPipe pipe = (TileEnergyPipe) te;
            TileEnergyPipe.NetworkStats stats = pipe.getNetworkStats();

            player.func_145747_a(new TextComponentString(TextFormatting.AQUA + "=== SolarFluxTweaks Pipe Network ==="));
            player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Труб: " + TextFormatting.WHITE + stats.pipeCount));
            player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Буфер: " + TextFormatting.WHITE + format(stats.energy) + " / " + format(stats.capacity) + " FE"));
            player.func_145747_a(new TextComponentString(TextFormatting.LIGHT_PURPLE + "Передача: " + TextFormatting.WHITE + format(stats.transfer) + " RF/t"));
            player.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Заполнено: " + stats.getPercent() + "%"));
        }

        return EnumActionResult.SUCCESS;
    }

    /**
     * Without shift only the hint is added; the three description lines appear only while shift is
     * held.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }
        tooltip.add("ПКМ по трубе: показать сеть труб в чате.");
        tooltip.add("Показывает количество труб, общий буфер, скорость передачи и заполнение.");
        tooltip.add("Очень полезен для поиска узких мест в больших энергосетях.");
    }

    /**
     * Scales like the analyzer's formatter but stops at B, so 2,500,000,000,000 divided by
     * 1,000,000,000 gives 2500 and prints as "2500B". Values below 1,000 print unchanged.
     */
    private static String format(long value) {
        if (value >= 1_000_000_000L) return trim(value / 1_000_000_000D) + "B";
        if (value >= 1_000_000L) return trim(value / 1_000_000D) + "M";
        if (value >= 1_000L) return trim(value / 1_000.0D) + "K";
        return String.valueOf(value);
    }

    /**
     * Formats with two decimals in Locale.ROOT, then removes trailing zeros and any leftover dot:
     * 12.30 becomes "12.3", and 5.00 becomes "5".
     */
    private static String trim(double d) {
        String s = String.format(Locale.ROOT, "%.2f", d);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
