// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/**
 * A player standing at one position. What the game would show in chat and in the action bar is
 * kept in two lists; useItemOn and useItem act as the right mouse button does.
 */
public class PlayerEntity {
    public World field_70170_p;
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    public Container field_71070_bA;
    private final UUID uuid = UUID.randomUUID();
    private final BlockPos position;
    private ItemStack offhand = ItemStack.field_190927_a;
    private boolean sneaking;
    private final List<ITextComponent> chat = new ArrayList<>();
    private final List<ITextComponent> actionBar = new ArrayList<>();

    public PlayerEntity(World world, BlockPos position) {
        this.field_70170_p = world;
        this.position = position;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public BlockPos func_233580_cy_() {
        return position;
    }

    public boolean func_225608_bj_() {
        return sneaking;
    }

    public void func_226284_e_(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public ItemStack func_184586_b(Hand hand) {
        return hand == Hand.MAIN_HAND ? field_71071_by.func_70301_a(field_71071_by.field_70461_c) : offhand;
    }

    public void func_184611_a(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) {
            field_71071_by.func_70299_a(field_71071_by.field_70461_c, stack);
        } else {
            offhand = stack;
        }
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
        chat.add(message);
    }

    public void func_146105_b(ITextComponent message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }

    public List<ITextComponent> getChat() {
        return chat;
    }

    public List<ITextComponent> getActionBar() {
        return actionBar;
    }

    /**
     * Right-click on a block face with the main hand: the block answers first unless the player
     * sneaks with an item in hand, then the held item is used on the face.
     */
    public ActionResultType useItemOn(BlockPos pos, Direction face) {
        BlockRayTraceResult hit = new BlockRayTraceResult(face, pos);
        ItemStack stack = func_184586_b(Hand.MAIN_HAND);
        // Only the main hand is checked; the game skips the block when either hand holds an item.
        if (!(sneaking && !stack.func_190926_b())) {
            BlockState state = field_70170_p.func_180495_p(pos);
            ActionResultType result = state.func_177230_c().func_225533_a_(state, field_70170_p, pos, this, Hand.MAIN_HAND, hit);
            if (result.func_226246_a_()) {
                return result;
            }
        }
        if (stack.func_190926_b()) {
            return ActionResultType.PASS;
        }
        // Only the main hand is ever used; the game tries the off hand when this passes.
        return stack.func_77973_b().func_195939_a(new ItemUseContext(this, Hand.MAIN_HAND, hit));
    }

    /** Right-click in the air with the main hand. */
    public ActionResultType useItem() {
        ItemStack stack = func_184586_b(Hand.MAIN_HAND);
        if (stack.func_190926_b()) {
            return ActionResultType.PASS;
        }
        ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(field_70170_p, this, Hand.MAIN_HAND);
        func_184611_a(Hand.MAIN_HAND, result.func_188398_b());
        return result.func_188397_a();
    }
}
