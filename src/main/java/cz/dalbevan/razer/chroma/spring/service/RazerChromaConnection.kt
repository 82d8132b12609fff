/*
 * Keeps a session with a Chroma SDK REST service alive from a Spring component. On startup a
 * scheduled task runs heartbeat every ten seconds: the first run posts the app description to
 * register and stores the returned session, and later runs PUT to its heartbeat URI, stopping on a
 * non-OK status. The exchange helpers send requests relative to the session URI only while the
 * task is scheduled. On shutdown, stop deletes the session and cancels the task.
 */
package cz.dalbevan.razer.chroma.spring.service

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.core.ParameterizedTypeReference
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.stereotype.Component
import org.springframework.web.client.RestTemplate
import java.util.concurrent.ScheduledFuture
import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

@Component
class RazerChromaConnection {
    @Autowired
    lateinit var razerTaskScheduler: ThreadPoolTaskScheduler

    @Value("\${razer.chroma.sdk.url}")
    lateinit var rootUrl: String

    @Value("\${razer.chroma.skd.app}")
    lateinit var appJson: String

    /**
     * Null until the first heartbeat registers the app; stop sets it back to null.
     */
    var app: RegisteredApp? = null

    @Autowired
    lateinit var restTemplate: RestTemplate
    /**
     * Holds the scheduled heartbeat task; a non-empty list is what isRunning reports.
     */
    var futures: MutableList<ScheduledFuture<*>> = mutableListOf()

    inline fun <reified T> exchange(device: ChromaDevice, method: HttpMethod, requestEntity: HttpEntity<*>? = null, crossinline block: (T) -> Unit = {}): Unit {
        // The device name is lowercased into the path, so a name ABC gives "/abc" after the
        // session URI.
        val uri = "/${device.name.toLowerCase()}"
        if (isRunning) {
            // The anonymous type reference keeps the reified T for deserialization; the block runs
            // only when the body is non-null.
            val entity: ResponseEntity<T> = restTemplate.exchange(app!!.uri + uri, method, requestEntity, object : ParameterizedTypeReference<T>() {})
            entity.body?.let {
                block(it)
            }
        }
    }

    /**
     * Same as the device overload, but the caller supplies the path and the block is required.
     */
    inline fun <reified T> exchange(uri: String, method: HttpMethod, requestEntity: HttpEntity<*>? = null, crossinline block: (T) -> Unit): Unit {
        if (isRunning) {
            val entity: ResponseEntity<T> = restTemplate.exchange(app!!.uri + uri, method, requestEntity, object : ParameterizedTypeReference<T>() {})
            entity.body?.let {
                block(it)
            }
        }
    }

    val isRunning: Boolean
        get() {
            // Running only means the heartbeat task is scheduled, not that an app is registered;
            // until the first heartbeat sets app, the app!! in exchange throws.
            return !futures.isEmpty()
        }

    fun getSdk(): RazerSdk {
        return restTemplate.getForObject("$rootUrl/razer/chromasdk", RazerSdk::class.java) as RazerSdk
    }

    @PostConstruct
    fun start() {
        // Calling start again does not schedule a second heartbeat.
        if (!isRunning) {
            val scheduledFuture: ScheduledFuture<*> = razerTaskScheduler.scheduleAtFixedRate(Runnable {
                heartbeat()
            }, (10 * 1000).toLong())
            futures.add(scheduledFuture)
        }
    }

    @PreDestroy
    fun stop() {
        if (isRunning) {
            // Before the first registration there is no session to delete, only the heartbeat to cancel.
            val responseBody: ResponseEntity<SdkResult>? = app?.let { restTemplate.exchange(it.uri + "", HttpMethod.DELETE, null, object : ParameterizedTypeReference<SdkResult>() {}) }
            // A DELETE with an empty body leaves the task and session in place.
            if (responseBody == null || responseBody.body != null) {
                // removeIf drops only futures whose cancel succeeds, so isRunning turns false only
                // once every future is removed.
                futures.removeIf { f -> f.cancel(true) }
                app = null
            }
        }
    }

    fun <T> createRequest(json: T): HttpEntity<T> {
        val headers = HttpHeaders()
        headers.contentType = MediaType.APPLICATION_JSON
        return HttpEntity(json, headers)
    }

    fun initialize() {
        // The configured JSON string is sent as is, and the response becomes the session used by
        // heartbeat and exchange.
        app = restTemplate.postForObject("$rootUrl/razer/chromasdk", createRequest(appJson), RegisteredApp::class.java)
    }

    // Registers the app when there is no session yet, otherwise keeps the session alive
    fun heartbeat() {
        val appRegistration = this.app
        if (appRegistration != null) {
            val responseEntity: ResponseEntity<Tick> = restTemplate.exchange(appRegistration.uri + "/heartbeat", HttpMethod.PUT, null, object : ParameterizedTypeReference<Tick>() {})
            if (HttpStatus.OK != responseEntity.statusCode) {
                stop()
            }
        } else {
            initialize()
        }
    }

    data class Tick(var tick: Long? = null)
    data class RegisteredApp(var sessionid: Int? = null, var uri: String? = null)
}
