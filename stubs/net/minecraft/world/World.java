// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;

/**
 * One dimension: block states and tile entities per position, time, weather and one biome. Every
 * position counts as loaded; tick() advances time by one and ticks the tickable tile entities.
 */
public class World implements IWorld {
    /**
     * Seeded with 0 in this stub, so every run draws the same numbers; the game's world uses an
     * unseeded Random.
     */
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.create(new ResourceLocation("overworld"));
    public static final RegistryKey<World> field_234919_h_ = RegistryKey.create(new ResourceLocation("the_nether"));
    public static final RegistryKey<World> field_234920_i_ = RegistryKey.create(new ResourceLocation("the_end"));

    public final boolean field_72995_K;
    public final Random field_73012_v = new Random(0L);

    private final RegistryKey<World> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tiles = new HashMap<>();
    private final List<TileEntity> ticking = new ArrayList<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private Biome biome = new Biome(0.8F, 0.4F);

    public World(RegistryKey<World> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.field_72995_K = clientSide;
    }

    public RegistryKey<World> func_234923_W_() {
        return dimension;
    }

    @Nullable
    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return tiles.get(pos);
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }

    /**
     * Replaces the state at pos: the old block's removal hook runs, a block with a tile entity gets
     * one, and unless flag 16 is set every neighbour's shape is updated against the new state.
     */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.func_185334_h();
        BlockState old = func_180495_p(key);
        if (old == state) {
            return false;
        }
        if (state.isAir(this, key)) {
            states.remove(key);
        } else {
            states.put(key, state);
        }
        old.func_177230_c().func_196243_a(old, this, key, state, false);
        Block block = state.func_177230_c();
        if (block.hasTileEntity(state) && !tiles.containsKey(key)) {
            TileEntity tile = block.createTileEntity(state, this);
            if (tile != null) {
                func_175690_a(key, tile);
            }
        }
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = key.func_177972_a(direction);
                BlockState neighbor = func_180495_p(neighborPos);
                BlockState updated = neighbor.func_177230_c().func_196271_a(neighbor, direction.func_176734_d(), state, this, neighborPos, key);
                if (updated != neighbor) {
                    func_180501_a(neighborPos, updated, flags);
                }
            }
        }
        return true;
    }

    public void func_175690_a(BlockPos pos, TileEntity tile) {
        BlockPos key = pos.func_185334_h();
        func_175713_t(key);
        tile.func_226984_a_(this, key);
        tile.func_145829_t();
        tiles.put(key, tile);
        if (tile instanceof ITickableTileEntity) {
            ticking.add(tile);
        }
        tile.onLoad();
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity tile = tiles.remove(pos);
        if (tile != null) {
            ticking.remove(tile);
            tile.func_145843_s();
        }
    }

    /**
     * Every position counts as loaded in this stub; the game's world answers false where the chunk
     * is not loaded.
     */
    public boolean func_175667_e(BlockPos pos) {
        return true;
    }

    public int func_217301_I() {
        return 256;
    }

    /** Sky access: nothing but air above pos up to the build height. */
    public boolean func_226660_f_(BlockPos pos) {
        for (int y = pos.func_177956_o(); y < func_217301_I(); y++) {
            BlockPos above = new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
            if (!func_180495_p(above).isAir(this, above)) {
                return false;
            }
        }
        return true;
    }

    /** Comparators and other neighbours would re-read the signal here; nothing here caches it. */
    public void func_175666_e(BlockPos pos, Block block) {
    }

    /** Sends the block to clients; client and server share this world, so there is nothing to send. */
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Plays nothing in this stub; the game's server world sends the sound to nearby players.
     */
    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
    }

    /**
     * Day from time 0 to 12000 of each 24000-tick day, in the overworld only, and not while a
     * thunderstorm darkens the sky (rain alone leaves the day bright enough).
     */
    public boolean func_72935_r() {
        return dimension == field_234918_g_ && dayTime % 24000L < 12000L && !thundering;
    }

    public boolean func_72896_J() {
        return raining || thundering;
    }

    public boolean func_72911_I() {
        return thundering;
    }

    public int func_242414_af() {
        return (int) (dayTime / 24000L % 8L);
    }

    public long func_72820_D() {
        return dayTime;
    }

    public long func_82737_E() {
        return gameTime;
    }

    /**
     * One biome for every position in this stub, whatever pos is; the game looks the biome up by
     * position.
     */
    public Biome func_226691_t_(BlockPos pos) {
        return biome;
    }

    /** Keeps an item dropped into the world. */
    public void dropItem(ItemStack stack) {
        droppedItems.add(stack);
    }

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    /** One game tick: time moves on and every tickable tile entity ticks once. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (TileEntity tile : new ArrayList<>(ticking)) {
            if (!tile.func_145837_r()) {
                ((ITickableTileEntity) tile).func_73660_a();
            }
        }
    }
}
