/*
 * Container for the panel combiner screen. It lays out 36 panel slots, 7 upgrade slots and the
 * player's 36 inventory slots, and it handles shift-click transfers. On the server, each
 * change-detection pass splits eight long statistics into 16-bit parts, adds three int counters,
 * and sends only entries that differ from the previously sent values. On the client, the update
 * callback stores received entries in the same array, and the getClient accessors rebuild the
 * values from it.
 */
package ru.belmedex.solarfluxtweaks.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

import ru.belmedex.solarfluxtweaks.tile.TilePanelCombiner;

public class ContainerPanelCombiner extends Container {
    public final TilePanelCombiner tile;
    /**
     * On the server, this holds the values last sent. On the client, it holds the values received.
     * Entries 0..31 are eight longs of four 16-bit parts each, and 32..34 are counters.
     */
    private final int[] sync = new int[SYNC_SIZE];

    public ContainerPanelCombiner(InventoryPlayer playerInv, TilePanelCombiner tile) {
        this.tile = tile;

        // Slot indices run as follows: panel slots 0..35 in row-major order over a 9×4 grid, then
        // upgrades at 36..42, then player slots from 43. The shift-click handler relies on this
        // order.
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 9; x++) {
                func_75146_a(new SlotPanel(tile.getPanelHandler(), x + y * 9, 35 + x * 18, 18 + y * 18));
            }
        }

        for (int i = 0; i < 7; i++) {
            func_75146_a(new SlotCombinerUpgrade(tile.getUpgradeHandler(), i, 206, 18 + i * 18));
        }

        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Player inventory indices 9..35 form the three main rows. The hotbar, indices
                // 0..8, is added last at y 170.
                func_75146_a(new Slot(playerInv, x + y * 9 + 9, 35 + x * 18, 112 + y * 18));
            }
        }

        for (int x = 0; x < 9; x++) {
            func_75146_a(new Slot(playerInv, x, 35 + x * 18, 170));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        TileEntity te = playerIn.field_70170_p.func_175625_s(tile.func_174877_v());
        // The screen stays valid only while the same tile is at the position and the player is
        // within 8 blocks (squared distance 64).
        return te == tile && playerIn.func_174818_b(tile.func_174877_v()) <= 64.0D;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        long[] longs = {
                tile.getEnergyLong(),
                tile.getCapacityLong(),
                tile.getLastGeneration(),
                tile.getTransferLimit(),
                tile.getCachedBaseGeneration(),
                tile.getTotalGenerated(),
                tile.getMaxGeneration(),
                tile.getActiveTicks()
        };

        // Каждый long передаётся четырьмя 16-битными частями
        int[] values = new int[SYNC_SIZE];
        int id = 0;
        // Low part first, so offset k holds bits 16k..16k+15. For example, 70000 (0x11170) splits
        // into 0x1170, 0x1, 0, 0.
        for (long value : longs) {
            values[id++] = part(value, 0);
            values[id++] = part(value, 1);
            values[id++] = part(value, 2);
            values[id++] = part(value, 3);
        }
        values[32] = tile.getTotalPanelCount();
        values[33] = tile.getFilledPanelSlots();
        values[34] = tile.getInstalledCombinerUpgrades();

        // Every listener is compared against the same sync snapshot, and sync is updated only
        // after all listeners have been served.
        for (IContainerListener listener : field_75149_d) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != sync[i]) {
                    listener.func_71112_a(this, i, values[i]);
                }
            }
        }
        System.arraycopy(values, 0, sync, 0, values.length);
    }

    @Override
    public void func_75137_b(int id, int data) {
        // Ids outside the 35 entries are ignored.
        if (id >= 0 && id < sync.length) sync[id] = data;
    }

    public long getClientEnergy() { return combineLong(0); }
    public long getClientCapacity() { return combineLong(4); }
    public long getClientGeneration() { return combineLong(8); }
    public long getClientTransfer() { return combineLong(12); }
    public long getClientBaseGeneration() { return combineLong(16); }
    public long getClientTotalGenerated() { return combineLong(20); }
    public long getClientMaxGeneration() { return combineLong(24); }
    public long getClientActiveTicks() { return combineLong(28); }
    public int getClientPanelCount() { return sync[32]; }
    public int getClientFilledPanelSlots() { return sync[33]; }
    public int getClientUpgradeCount() { return sync[34]; }

    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack empty = ItemStack.field_190927_a;
        Slot slot = (Slot) field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return empty;

        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // 43 machine slots: 36 panel slots plus 7 upgrade slots.
        int machineSlots = 43;

        // Machine slots move into the player inventory, filling from the end. A player stack goes
        // to the panel slots if a temporary SlotPanel accepts it, else to the upgrade slots, else
        // nothing moves.
        if (index < machineSlots) {
            if (!func_75135_a(stack, machineSlots, field_75151_b.size(), true)) return empty;
        } else {
            if (new SlotPanel(tile.getPanelHandler(), 0, 0, 0).func_75214_a(stack)) {
                if (!func_75135_a(stack, 0, 36, false)) return empty;
            } else if (new SlotCombinerUpgrade(tile.getUpgradeHandler(), 0, 0, 0).func_75214_a(stack)) {
                if (!func_75135_a(stack, 36, machineSlots, false)) return empty;
            } else {
                return empty;
            }
        }

        // A source slot left empty by the merge is cleared; otherwise it is marked changed. The
        // copy taken before the merge is returned.
        if (stack.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }
        return copy;
    }

    private static final int SYNC_SIZE = 35;

    private static int part(long value, int part) {
        // An arithmetic shift followed by a 16-bit mask keeps exactly that part, so negative longs
        // split and rebuild without loss.
        return (int) ((value >> (part * 16)) & 0xFFFF);
    }

    private long combineLong(int offset) {
        // Masking each part with 0xFFFF undoes any sign extension of parts above 0x7FFF before
        // they are shifted into place.
        return (sync[offset] & 0xFFFFL)
                | ((sync[offset + 1] & 0xFFFFL) << 16)
                | ((sync[offset + 2] & 0xFFFFL) << 32)
                | ((sync[offset + 3] & 0xFFFFL) << 48);
    }
}
