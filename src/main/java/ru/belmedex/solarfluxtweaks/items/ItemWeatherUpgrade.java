/*
 * Defines the weather upgrade item, passing "weather_upgrade" and 1 to ItemBaseSFTUpgrade.
 */
package ru.belmedex.solarfluxtweaks.items;

public class ItemWeatherUpgrade extends ItemBaseSFTUpgrade {
    public ItemWeatherUpgrade() {
        super("weather_upgrade", 1);
    }
}
