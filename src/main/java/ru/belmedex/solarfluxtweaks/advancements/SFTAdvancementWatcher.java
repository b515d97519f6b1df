/*
 * On the end phase of a player tick, for server-side players only and at most once every hundred
 * ticks, checks whether the player has completed every advancement in FINAL_CHALLENGES. If they
 * have, it grants SECRET, sends a clickable chat message and records a flag, so later checks
 * return early. If any id is not found in the server's advancement list, or any listed advancement
 * is not done, the check ends with no reward, and it is tried again a hundred ticks later.
 */
package ru.belmedex.solarfluxtweaks.advancements;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Watches each server player and, once all three final challenges are done, grants SECRET and
 * sends one chat message; the NBT_SENT flag in the player's persisted entity data, which is copied
 * on respawn, makes this happen at most once per player.
 */
@Mod.EventBusSubscriber(modid = "solarfluxtweaks")
public final class SFTAdvancementWatcher {
    /**
     * Key of a boolean inside the persisted compound; renaming it would let players who already
     * got the message receive it again.
     */
    private static final String NBT_SENT = "SolarFluxTweaksDiscordRewardSent";

    /**
     * Order does not matter: the first entry that is missing or not done stops the check.
     */
    private static final ResourceLocation[] FINAL_CHALLENGES = {
        new ResourceLocation("solarfluxtweaks", "pipes/emperor"),
        new ResourceLocation("solarfluxtweaks", "solar/solar_panel_8"),
        new ResourceLocation("solarfluxtweaks", "tools/network_master")
    };

    private static final ResourceLocation SECRET = new ResourceLocation("solarfluxtweaks", "secret/discord");

    private SFTAdvancementWatcher() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases, so filtering to END makes the body run once per
        // tick, and only where field_72995_K is false.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;

        // Check only every 100 ticks
        if (player.field_70170_p.func_82737_E() % 100L != 0L) return;

        // If the persisted tag is absent this may be a fresh compound, which is why it is written
        // back into the entity data at the end.
        NBTTagCompound data = player.getEntityData().func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
        if (data.func_74767_n(NBT_SENT)) return;

        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        // Example: with emperor and solar_panel_8 done but network_master not, the loop returns on
        // the third id and nothing is sent.
        for (ResourceLocation id : FINAL_CHALLENGES) {
            Advancement advancement = server.func_191949_aK().func_192778_a(id);
            if (advancement == null || !player.func_192039_O().func_192747_a(advancement).func_192105_a()) {
                return;
            }
        }

        // A missing SECRET advancement only skips the grant; the message and the flag still
        // follow.
        Advancement secret = server.func_191949_aK().func_192778_a(SECRET);
        if (secret != null) {
            player.func_192039_O().func_192750_a(secret, "done");
        }

        TextComponentString msg = new TextComponentString(
            "[SolarFluxTweaks] Все крайние испытания пройдены! Discord проекта: https://chat.example/invite"
        );
        msg.func_150256_b()
            .func_150238_a(TextFormatting.AQUA)
            .func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/invite"));
        player.func_145747_a(msg);

        // The flag is set only after the message, so any early return above leaves the player
        // eligible for the next check.
        data.func_74757_a(NBT_SENT, true);
        player.getEntityData().func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, data);
    }
}
