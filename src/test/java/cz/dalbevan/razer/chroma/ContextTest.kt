/*
 * Boots the whole application on a random port next to a small HTTP server that answers the Chroma
 * SDK calls and records each one in sdkRequests. Subclasses drive the app through rest, read
 * running flags with running() and poll for asynchronous effects with waitUntil().
 */
package cz.dalbevan.razer.chroma

import com.sun.net.httpserver.HttpServer
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.web.client.TestRestTemplate
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The running service, with razer.chroma.sdk.url pointing at a Chroma SDK server that the tests start.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ContextTest {

    @Autowired
    lateinit var rest: TestRestTemplate

    /** The value of GET /api/<api>/running. */
    fun running(api: String) = rest.getForObject("/api/$api/running", Map::class.java)["value"]

    fun waitUntil(condition: () -> Boolean) {
        // A condition that is already true returns at once; otherwise it is retried every 20 ms
        // until check throws IllegalStateException after 5 s.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    companion object {
        /** Each request to the SDK server as "METHOD path" to its body. */
        val sdkRequests = CopyOnWriteArrayList<Pair<String, String>>()

        /**
         * Port 0 lets the OS pick a free port; the server starts when the class is initialised, so
         * before Spring calls sdkUrl, and it serves every test class.
         */
        private val sdk = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                val call = "${exchange.requestMethod} ${exchange.requestURI.path}"
                // Each call is recorded before it is answered, so once the app's request returns,
                // a test can already find it in the list.
                sdkRequests += call to exchange.requestBody.readBytes().decodeToString()
                val answer = when (call) {
                    "GET /razer/chromasdk" -> """{"core":"3.1","device":"3.1","version":"3.1.2"}"""
                    "POST /razer/chromasdk" -> """{"sessionid":1,"uri":"http://localhost:${address.port}/session"}"""
                    "PUT /session/heartbeat" -> """{"tick":1}"""
                    else -> """{"result":0}"""
                }.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }

        @JvmStatic
        @DynamicPropertySource
        fun sdkUrl(registry: DynamicPropertyRegistry) {
            registry.add("razer.chroma.sdk.url") { "http://localhost:${sdk.address.port}" }
        }
    }
}
