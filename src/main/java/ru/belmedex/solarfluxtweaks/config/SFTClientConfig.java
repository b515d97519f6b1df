/*
 * Builds the client-only Forge config spec, holding one enum entry for the Solar Panel Combiner
 * GUI theme; the static block fills both final fields once, when the class first initializes.
 */
package ru.belmedex.solarfluxtweaks.config;

import net.minecraftforge.common.ForgeConfigSpec;

import ru.belmedex.solarfluxtweaks.client.screen.CombinerGuiTheme;

public final class SFTClientConfig {
    public static final ForgeConfigSpec CLIENT_SPEC;

    public static final ForgeConfigSpec.EnumValue<CombinerGuiTheme> COMBINER_GUI_THEME;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("solar_panel_combiner");
        // Only CombinerGuiTheme constant names pass validation, and the entry defaults to CLASSIC.
        COMBINER_GUI_THEME = builder.comment(
                        "Visual theme used by the Solar Panel Combiner GUI.",
                        "Available values: CLASSIC, SOLAR, QUANTUM.",
                        "This setting is client-side and can be changed without affecting worlds or servers.")
                .defineEnum("guiTheme", CombinerGuiTheme.CLASSIC);
        builder.pop();

        CLIENT_SPEC = builder.build();
    }

    private SFTClientConfig() {
    }
}
