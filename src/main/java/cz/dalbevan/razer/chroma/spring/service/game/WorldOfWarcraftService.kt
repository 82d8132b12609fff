/*
 * Turns pixels sampled from a captured game window into lighting colors. defineState must run
 * first: it reads three pixels from the image's top row into the shared Stats and derives health
 * and power fractions from their red channels. The color methods then map those Stats to BGR
 * integers, with powerColors choosing a resource color keyed by the utility pixel's hex value.
 */
package cz.dalbevan.razer.chroma.spring.service.game

import cz.dalbevan.razer.chroma.extensions.toBGR
import cz.dalbevan.razer.chroma.spring.service.GameState
import cz.dalbevan.razer.chroma.spring.service.IGameService
import cz.dalbevan.razer.chroma.spring.service.PixelColor
import cz.dalbevan.razer.chroma.spring.service.Stats

import java.awt.Color

const val MANA_COLOR = "#0000FF"
const val RAGE_COLOR = "#0000FF" //Blue
const val ENERGY_COLOR = "#FFFF00" //Yellow
const val FOCUS_COLOR = "#FF8040" //Orange
const val RUNIC_POWER_COLOR = "#00D1FF" //Blue
const val INSANITY = "#6600CC" //Violet
const val BLACK = "#000000"

/**
 * Keys are uppercase hex values compared against the utility pixel; values are the resource colors
 * shown for them.
 */
val powerColors = mapOf(
        "#C41F3B" to RUNIC_POWER_COLOR, //DeathKnight
        "#A330C9" to INSANITY, //Demon hunt
        "#FF7D0A" to RAGE_COLOR, //Druid
        "#ABD473" to FOCUS_COLOR, //Hunter
        "#69CCF0" to MANA_COLOR, //Mage
        "#00FF96" to MANA_COLOR, //Monk
        "#F58CBA" to MANA_COLOR, //Paladin
        "#FFFFFF" to MANA_COLOR, //Priest
        "#FFF569" to ENERGY_COLOR, //Rogue
        "#0070DE" to MANA_COLOR, //Shaman
        "#9482C9" to MANA_COLOR, //Warlock
        "#C79C6E" to MANA_COLOR  //Warrior
)

/**
 * Older version of game.wow.WorldOfWarcraftService, kept but not registered as a bean.
 */
class WorldOfWarcraftService : IGameService {

    override fun healthColor(state: Stats): Int {
        // A missing health counts as full; hue is health divided by three, so 1.0 gives hue 1/3
        // and 0.5 gives about 0.167, at full saturation and brightness.
        return (Color.HSBtoRGB((state.health ?: 1.0).toFloat() / 3, 1F, 1F)).toBGR()
    }

    override fun powerColor(state: Stats): Int {
        // Uppercasing matches the map keys; an unknown or absent value falls back to BLACK.
        val hex = (powerColors[state.utilityColor?.hex?.toUpperCase()] ?: BLACK)
        return Color.decode(hex).rgb.toBGR()
    }


    override fun utilityColor(state: Stats): Int {
        // Gives 0x00 when no utility pixel was read.
        return state.utilityColor?.bgr ?: 0x00
    }

    override fun getWindowName(): String {
        return WORLD_OF_WARCRAFT
    }

    override fun defineState(state: GameState) {
        // With no image, the colors from a previous call stay in place.
        state.img?.run {
            state.stats.healthColor = PixelColor(getRGB(0, 0))
            state.stats.powerColor = PixelColor(getRGB(2, 0))
            state.stats.utilityColor = PixelColor(getRGB(4, 0))
        }

        // Red channel of the pixel as a 0..1 fraction; 1.0 when the pixel is unknown
        val scale: (PixelColor?) -> Double = {
            it?.rbg?.run { (this and (0xFF shl 16)).shr(16) / 255.0 } ?: 1.0
        }

        // A red channel of 128 gives 128/255, about 0.502.
        state.stats.health = scale(state.stats.healthColor)
        state.stats.power = scale(state.stats.powerColor)
    }

    companion object {
        val WORLD_OF_WARCRAFT = "World of Warcraft"
    }
}
