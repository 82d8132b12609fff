/*
 * Checks the Chroma client against the recording SDK server: registration at start-up, the version
 * passthrough, ending and restarting the session, and the effects that notify sends. Before each
 * test it waits until the connection holds an app, so start-up registration has finished. Results
 * are read back from the requests the server recorded.
 */
package cz.dalbevan.razer.chroma

import com.fasterxml.jackson.databind.ObjectMapper
import cz.dalbevan.razer.chroma.extensions.toBGR
import cz.dalbevan.razer.chroma.spring.service.PixelColor
import cz.dalbevan.razer.chroma.spring.service.RazerChromaConnection
import cz.dalbevan.razer.chroma.spring.service.RazerChromaService
import cz.dalbevan.razer.chroma.spring.service.RazerSdk
import cz.dalbevan.razer.chroma.spring.service.Stats
import cz.dalbevan.razer.chroma.spring.service.game.wow.WorldOfWarcraftService
import cz.dalbevan.razer.chroma.spring.service.game.wow.WowClasses
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.awt.Color

class RazerChromaTest : ContextTest() {

    @Autowired
    lateinit var connection: RazerChromaConnection

    @Autowired
    lateinit var razerChromaService: RazerChromaService

    @Autowired
    lateinit var wow: WorldOfWarcraftService

    @Autowired
    lateinit var mapper: ObjectMapper

    @BeforeEach
    fun registered() = waitUntil { connection.app != null }

    private fun registrations() = sdkRequests.filter { it.first == "POST /razer/chromasdk" }

    @Test
    fun registersAppAtStartUp() {
        // The shared list is never cleared, so first() is the earliest registration in this run.
        assertTrue(registrations().first().second.contains("\"title\""))
        assertEquals(true, running("razer-chroma"))
    }

    @Test
    fun versionComesFromSdk() {
        assertEquals(RazerSdk("3.1", "3.1", "3.1.2"), rest.getForObject("/api/razer-chroma/version", RazerSdk::class.java))
    }

    @Test
    fun stopEndsSessionAndStartRegistersAgain() {
        // Counting first lets the wait below tell a new registration from the earlier ones.
        val registered = registrations().size
        rest.getForObject("/api/razer-chroma/stop", String::class.java)
        // The DELETE goes to the session uri that the SDK server handed out, and it must be
        // recorded by the time stop returns.
        assertEquals("DELETE /session", sdkRequests.last().first)
        assertEquals(false, running("razer-chroma"))

        rest.postForObject("/api/razer-chroma/start", null, String::class.java)
        assertEquals(true, running("razer-chroma"))
        waitUntil { registrations().size > registered }
    }

    private fun lastEffect(device: String) =
        mapper.readTree(sdkRequests.last { it.first == "PUT /session/$device" }.second)

    @Test
    fun notifyLightsMouseAndChromaLinkInHealthAndKeyboardAsBars() {
        val rogue = PixelColor(Color.decode(WowClasses.ROGUE).rgb)
        val stats = Stats(health = 0.5, power = 0.25, utilityColor = rogue)
        razerChromaService.notify(wow, stats)

        val health = wow.healthColor(stats)
        val power = wow.powerColor(stats)
        val dim = Color(24, 24, 24).rgb.toBGR()
        for (device in listOf("mouse", "chromalink")) {
            assertEquals("CHROMA_STATIC", lastEffect(device)["effect"].asText())
            assertEquals(health, lastEffect(device)["param"]["color"].asInt())
        }
        val keyboard = lastEffect("keyboard")
        assertEquals("CHROMA_CUSTOM", keyboard["effect"].asText())
        val rows = keyboard["param"].map { row -> row.map { it.asInt() } }
        // A row has 22 keys: the first ones are lit in the colour and the rest are dim. Health 0.5
        // lights 11 keys, and power 0.25 gives 5.5, which is expected as 5, so a partial key stays
        // unlit.
        val row = { lit: Int, color: Int -> List(lit) { color } + List(22 - lit) { dim } }
        // Rows from the top: class colour, health twice, power twice, class colour.
        assertEquals(listOf(row(22, rogue.bgr), row(11, health), row(11, health), row(5, power), row(5, power), row(22, rogue.bgr)), rows)

        razerChromaService.notify(wow, Stats(power = 0.25, utilityColor = rogue))
        // Without health, the first health row is fully lit in the colour healthColor gives for
        // empty stats, rather than left dim.
        assertEquals(List(22) { wow.healthColor(Stats()) }, lastEffect("keyboard")["param"][1].map { it.asInt() })
    }
}
