/*
 * Tests WorldOfWarcraftService and GameServices directly, without Spring: reading stats from a
 * small image, keeping them when there is no image, the power colour picked from the class colour,
 * and lookup by window name.
 */
package cz.dalbevan.razer.chroma

import cz.dalbevan.razer.chroma.extensions.toBGR
import cz.dalbevan.razer.chroma.spring.config.GameServices
import cz.dalbevan.razer.chroma.spring.service.GameState
import cz.dalbevan.razer.chroma.spring.service.PixelColor
import cz.dalbevan.razer.chroma.spring.service.Stats
import cz.dalbevan.razer.chroma.spring.service.game.wow.WorldOfWarcraftService
import cz.dalbevan.razer.chroma.spring.service.game.wow.WowClasses
import cz.dalbevan.razer.chroma.spring.service.game.wow.WowPowers
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.image.BufferedImage

class GameServiceTest {

    private val wow = WorldOfWarcraftService()

    @Test
    fun defineStateReadsRedChannelsAndClassColourAndKeepsThemWithoutImage() {
        val img = BufferedImage(5, 1, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, Color(102, 40, 40).rgb)
        img.setRGB(2, 0, Color(51, 200, 0).rgb)
        img.setRGB(4, 0, Color.decode(WowClasses.ROGUE).rgb)
        val state = GameState().apply { this.img = img }

        wow.defineState(state)
        // Only red counts here: 102/255 = 0.4 and 51/255 = 0.2, whatever the green and blue
        // channels hold.
        assertEquals(0.4, state.stats.health)
        assertEquals(0.2, state.stats.power)
        assertEquals(WowClasses.ROGUE, state.stats.utilityColor!!.hex.toUpperCase())

        // Health is cleared yet must come back as 0.4, so the values read from the last image are
        // kept outside state.stats.
        state.img = null
        state.stats.health = null
        wow.defineState(state)
        assertEquals(0.4, state.stats.health)
        assertEquals(WowClasses.ROGUE, state.stats.utilityColor!!.hex.toUpperCase())
    }

    @Test
    fun powerColorFollowsClassColourAndUnknownIsBlack() {
        val rogue = Stats(utilityColor = PixelColor(Color.decode(WowClasses.ROGUE).rgb))
        // Power colours come back as BGR ints, the form that toBGR produces.
        assertEquals(Color.decode(WowPowers.ENERGY_COLOR).rgb.toBGR(), wow.powerColor(rogue))
        // A colour that matches no known class gives 0, which is black in either byte order.
        assertEquals(0, wow.powerColor(Stats(utilityColor = PixelColor(Color(1, 2, 3).rgb))))
    }

    @Test
    fun gameServicesFindsServiceByWindowName() {
        val services = GameServices(listOf(wow))
        // Lookup is exact equality on getWindowName(); an unknown title gives null.
        assertSame(wow, services["World of Warcraft"])
        assertNull(services["Notepad"])
    }
}
