/*
 * Handles right-clicks on blocks with a diagnostic item and prints what it finds to the player's
 * chat. The click handler func_180614_a looks up the tile entity at the clicked position and picks
 * one of three reports: pipe network statistics, panel combiner statistics, or a generic Forge
 * Energy readout reached through findStorage. Every number in a report goes through format, which
 * scales it with a K, M, B or T suffix, and trim, which cuts trailing zeros from the two-decimal
 * value. The tooltip adds its usage text only while TooltipHelper reports shift held.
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
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.tile.TileEnergyPipe;
import ru.belmedex.solarfluxtweaks.tile.TilePanelCombiner;

/**
 * Универсальный диагностический предмет.
 * Показывает информацию об FE-хранилище любого блока/мультиблока.
 */
public class ItemEnergyAnalyzer extends Item {

    public ItemEnergyAnalyzer() {
        setRegistryName("solarfluxtweaks", "energy_analyzer");
        func_77655_b("solarfluxtweaks.energy_analyzer");
        func_77637_a(SolarFluxTweaks.TAB);
        func_77625_d(1);
    }

    /**
     * Returns the same literal name for every stack.
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        return "Энергетический анализатор";
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World worldIn, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The tile entity is looked up before the field_72995_K check, so clicks on blocks without
        // one return PASS and leave the click to other handlers.
        TileEntity te = worldIn.func_175625_s(pos);

        if (te == null) return EnumActionResult.PASS;
        // When field_72995_K is true the click is consumed with SUCCESS but no chat lines are
        // sent, so every message below comes only from the other side.
        if (worldIn.field_72995_K) return EnumActionResult.SUCCESS;

        // The pipe and combiner checks run before the capability probe, so these blocks get their
        // own statistics even if they also expose Forge Energy.
        if (te instanceof TileEnergyPipe) {
            TileEnergyPipe.NetworkStats stats = ((TileEnergyPipe) te).getNetworkStats();

            player.func_145747_a(new TextComponentString(TextFormatting.AQUA + "=== SolarFluxTweaks Pipe Network ==="));
            player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Труб: " + TextFormatting.WHITE + stats.pipeCount));
            player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Буфер: " + TextFormatting.WHITE + format(stats.energy) + " / " + format(stats.capacity) + " FE"));
            player.func_145747_a(new TextComponentString(TextFormatting.LIGHT_PURPLE + "Передача: " + TextFormatting.WHITE + format(stats.transfer) + " RF/t"));
            player.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Заполнено: " + stats.getPercent() + "%"));
            return EnumActionResult.SUCCESS;
        }

        if (te instanceof TilePanelCombiner) {
            TilePanelCombiner c = (TilePanelCombiner) te;

            player.func_145747_a(new TextComponentString(TextFormatting.GOLD + "=== Panel Combiner ==="));
            player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Панели: " + TextFormatting.WHITE + c.getTotalPanelCount() + " / 72"));
            player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Энергия: " + TextFormatting.WHITE + format(c.getEnergyLong()) + " / " + format(c.getCapacityLong()) + " FE"));
            player.func_145747_a(new TextComponentString(TextFormatting.AQUA + "Генерация: " + TextFormatting.WHITE + format(c.getLastGeneration()) + " RF/t"));
            player.func_145747_a(new TextComponentString(TextFormatting.LIGHT_PURPLE + "Вывод: " + TextFormatting.WHITE + format(c.getTransferLimit()) + " RF/t"));
            player.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Всего: " + format(c.getTotalGenerated()) + " FE | Макс: " + format(c.getMaxGeneration()) + " RF/t"));
            return EnumActionResult.SUCCESS;
        }

        // Reached only for tile entities that are neither pipes nor combiners.
        IEnergyStorage storage = findStorage(te, facing);

        // A block without the capability still returns SUCCESS, with one error line in place of
        // the readout.
        if (storage == null) {
            player.func_145747_a(new TextComponentString(TextFormatting.RED + "[SolarFluxTweaks] У блока нет Forge Energy capability."));
            return EnumActionResult.SUCCESS;
        }

        // These int values widen to long when passed to format.
        int energy = storage.getEnergyStored();
        int capacity = storage.getMaxEnergyStored();
        // Both probes pass true as the simulate flag, so they report how much the storage would
        // take or give for an unbounded request without moving any energy; a storage that refuses
        // a direction shows 0 for it.
        int receiveProbe = storage.canReceive() ? storage.receiveEnergy(Integer.MAX_VALUE, true) : 0;
        int extractProbe = storage.canExtract() ? storage.extractEnergy(Integer.MAX_VALUE, true) : 0;

        player.func_145747_a(new TextComponentString(TextFormatting.AQUA + "=== Energy Analyzer ==="));
        player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Энергия: " + TextFormatting.WHITE + format(energy) + " / " + format(capacity) + " FE"));
        player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Может принять сейчас: " + TextFormatting.WHITE + format(receiveProbe) + " FE"));
        player.func_145747_a(new TextComponentString(TextFormatting.LIGHT_PURPLE + "Может отдать сейчас: " + TextFormatting.WHITE + format(extractProbe) + " FE"));
        player.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Сторона проверки: " + facing.func_176610_l()));

        return EnumActionResult.SUCCESS;
    }

    /**
     * Unless shift is held, only the shift hint is added and the method returns; the four detail
     * lines appear only while shift is down.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!TooltipHelper.isShiftDown()) {
            TooltipHelper.addShiftHint(tooltip);
            return;
        }
        tooltip.add("ПКМ по блоку: показать Forge Energy информацию.");
        tooltip.add("Работает с трубами, объединителем и чужими FE-механизмами.");
        tooltip.add("Показывает энергию, буфер, возможность принять и возможность отдать энергию.");
        tooltip.add("Для труб и объединителя выводит расширенную статистику SolarFluxTweaks.");
    }

    /**
     * Tries the clicked face, then the face returned by func_176734_d, then the null side that
     * Forge uses for an unsided query, and returns the first capability present. It returns null
     * only when none of the three sides has it.
     */
    @Nullable
    private static IEnergyStorage findStorage(TileEntity te, EnumFacing side) {
        if (te.hasCapability(CapabilityEnergy.ENERGY, side))
            return te.getCapability(CapabilityEnergy.ENERGY, side);
        if (te.hasCapability(CapabilityEnergy.ENERGY, side.func_176734_d()))
            return te.getCapability(CapabilityEnergy.ENERGY, side.func_176734_d());
        if (te.hasCapability(CapabilityEnergy.ENERGY, null))
            return te.getCapability(CapabilityEnergy.ENERGY, null);
        return null;
    }

    /**
     * Picks the largest suffix whose threshold the value reaches and divides in double, e.g.
     * 1,234,567 becomes 1.234567, is trimmed to "1.23" and returned as "1.23M". Values under
     * 1,000, negatives included, print as plain integers.
     */
    private static String format(long value) {
        if (value >= 1_000_000_000_000L) return trim(value / 1_000_000_000_000D) + "T";
        if (value >= 1_000_000_000L) return trim(value / 1_000_000_000D) + "B";
        if (value >= 1_000_000L) return trim(value / 1_000_000D) + "M";
        if (value >= 1_000L) return trim(value / 1_000.0D) + "K";
        return String.valueOf(value);
    }

    /**
     * Formats with two decimals in Locale.ROOT, so the separator is a dot, then strips trailing
     * zeros and a bare trailing dot: 1.50 gives "1.5", and 2.00 gives "2." and then "2".
     */
    private static String trim(double d) {
        String s = String.format(Locale.ROOT, "%.2f", d);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
