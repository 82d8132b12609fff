/*
 * Runs capture against a real window: a borderless frame titled with the game's window name shows
 * known pixels, and capture is started through the REST API. Each test then waits until those
 * pixels show up in the service's state, in a mouse request to the SDK server or in a STOMP push.
 * Every test starts from an empty GameState and stops capture afterwards.
 */
package cz.dalbevan.razer.chroma

import com.fasterxml.jackson.databind.ObjectMapper
import cz.dalbevan.razer.chroma.spring.service.CaptureProps
import cz.dalbevan.razer.chroma.spring.service.CaptureScreenService
import cz.dalbevan.razer.chroma.spring.service.GameState
import cz.dalbevan.razer.chroma.spring.service.Stats
import cz.dalbevan.razer.chroma.spring.service.game.wow.WorldOfWarcraftService
import cz.dalbevan.razer.chroma.spring.service.game.wow.WowClasses
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.web.server.LocalServerPort
import org.springframework.messaging.converter.MappingJackson2MessageConverter
import org.springframework.messaging.simp.stomp.StompFrameHandler
import org.springframework.messaging.simp.stomp.StompHeaders
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter
import org.springframework.web.socket.client.standard.StandardWebSocketClient
import org.springframework.web.socket.messaging.WebSocketStompClient
import java.awt.Color
import java.awt.Frame
import java.awt.Graphics
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class CaptureTest : ContextTest() {

    @Autowired
    lateinit var captureService: CaptureScreenService

    @Autowired
    lateinit var mapper: ObjectMapper

    @LocalServerPort
    var port = 0

    @BeforeEach
    fun freshState() {
        // Without this, captured() could already hold from an earlier test, and a wait would pass
        // before this test's capture had run.
        captureService.state = GameState()
    }

    @AfterEach
    fun stop() {
        rest.postForObject("/api/capture/stop", null, String::class.java)
        assertEquals(false, running("capture"))
    }

    private fun start(foregroundOnly: Boolean) {
        rest.postForObject("/api/capture/start", CaptureProps(WOW, 50, foregroundOnly), String::class.java)
        assertEquals(true, running("capture"))
    }

    /** Red 128 and 64 in the health and power pixels, read as fractions. */
    private fun captured(stats: Stats) = stats.health == 128 / 255.0 && stats.power == 64 / 255.0

    @Test
    fun windowsListsEachTitleOnce() {
        val titles = rest.getForObject("/api/capture/windows", Map::class.java)["value"] as List<*>
        assertEquals(1, titles.count { it == WOW })
    }

    @Test
    fun capturesWindowAndLightsMouseInHealthColour() {
        start(foregroundOnly = false)
        waitUntil { captured(captureService.state.stats) }
        // The expected colour comes from the game service for the same stats, so the test checks
        // that capture forwards it to the mouse rather than checking a fixed value.
        val health = captureService.gameServices[WOW]!!.healthColor(captureService.state.stats)
        // The body is matched as text, so the colour must appear serialised as "color":<int> with
        // no space.
        waitUntil { sdkRequests.any { it.first == "PUT /session/mouse" && it.second.contains("\"color\":$health") } }
    }

    @Test
    fun capturesScreenWhileWindowIsForeground() {
        start(foregroundOnly = true)
        waitUntil { captured(captureService.state.stats) }
    }

    @Test
    fun pushesStatsToStompSubscribers() {
        val received = CopyOnWriteArrayList<Stats>()
        // Payloads are read with the application's ObjectMapper, so Stats are parsed with its
        // Jackson settings.
        val client = WebSocketStompClient(StandardWebSocketClient()).apply { messageConverter = MappingJackson2MessageConverter().also { it.objectMapper = mapper } }
        val session = client.connect("ws://localhost:$port/stomp", object : StompSessionHandlerAdapter() {}).get(5, TimeUnit.SECONDS)
        session.subscribe("/push/stats", object : StompFrameHandler {
            override fun getPayloadType(headers: StompHeaders): Type = Stats::class.java
            override fun handleFrame(headers: StompHeaders, payload: Any?) {
                received.add(payload as Stats)
            }
        })
        // Capture starts only after subscribing; the simple broker keeps no history, so pushes
        // sent before the subscription would be lost.
        start(foregroundOnly = false)
        waitUntil { received.any(::captured) }
        session.disconnect()
    }

    companion object {
        val WOW = WorldOfWarcraftService.WORLD_OF_WARCRAFT

        /** The game's window at the top left: health, power and class colour in pixels (0,0), (2,0), (4,0). */
        private val window = Frame(WOW).apply {
            // Without decoration the frame has no title bar or border, so the canvas's top-left
            // pixel sits at screen (0,0).
            isUndecorated = true
            setBounds(0, 0, 64, 16)
            add(object : java.awt.Canvas() {
                override fun paint(g: Graphics) {
                    // Red 128 and 64 are what captured() expects back, as 128/255 ≈ 0.502 and
                    // 64/255 ≈ 0.251.
                    listOf(Color(128, 0, 0), Color(64, 0, 0), Color.decode(WowClasses.ROGUE)).forEachIndexed { i, color ->
                        g.color = color
                        g.fillRect(2 * i, 0, 2, 1)
                    }
                }
            })
            isVisible = true
        }

        @JvmStatic
        @AfterAll
        fun closeWindow() = window.dispose()
    }
}
