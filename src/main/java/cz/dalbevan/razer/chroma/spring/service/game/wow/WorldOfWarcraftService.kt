/*
 * Turns three pixels sampled from the game window into keyboard colours. defineState must run
 * first: it stores the pixels in stats and derives health and power from their red channels, and
 * the colour methods then read those stats.
 */
package cz.dalbevan.razer.chroma.spring.service.game.wow

import cz.dalbevan.razer.chroma.extensions.toBGR
import cz.dalbevan.razer.chroma.spring.service.GameState
import cz.dalbevan.razer.chroma.spring.service.IGameService
import cz.dalbevan.razer.chroma.spring.service.PixelColor
import cz.dalbevan.razer.chroma.spring.service.Stats
import java.awt.Color
import org.springframework.stereotype.Service

const val BLACK = "#000000"

@Service
class WorldOfWarcraftService : IGameService {

    companion object {
        val WORLD_OF_WARCRAFT = "World of Warcraft"
    }

    override fun healthColor(state: Stats): Int {
        val health = state.health ?: 1.0
        // Hue is health divided by 3, so full health (1.0) gives 0.333, which is green; 0.5 gives
        // yellow; and 0 gives red.
        return Color.HSBtoRGB(health.toFloat() / 3, 1f, 1f).toBGR()
    }

    override fun powerColor(state: Stats): Int {
        // The utility pixel's hex, upper-cased, selects the class in PowerColors, and any unlisted
        // colour falls back to black.
        val powerColor = PowerColors[state.utilityColor?.hex?.toUpperCase()] ?: BLACK
        return Color.decode(powerColor).rgb.toBGR()
    }

    override fun utilityColor(state: Stats): Int = state.utilityColor?.bgr ?: 0

    override fun getWindowName() = WORLD_OF_WARCRAFT

    override fun defineState(state: GameState) {
        // With no image, the earlier pixel colours are kept, and health and power are recomputed
        // from them.
        state.img?.apply {
            state.stats.healthColor = PixelColor(getRGB(0, 0))
            state.stats.powerColor = PixelColor(getRGB(2, 0))
            state.stats.utilityColor = PixelColor(getRGB(4, 0))
        }

        // Red channel of the pixel as a 0..1 fraction; 1.0 when no pixel was read
        val scale = { it: PixelColor? -> it?.let { (it.rbg and 0xFF0000).shr(16) / 255.0 } ?: 1.0 }

        state.stats.health = scale(state.stats.healthColor)
        state.stats.power = scale(state.stats.powerColor)
    }
}
