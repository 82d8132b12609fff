/*
 * Runs screen capture as three fixed-rate jobs on one task scheduler. One job captures the target
 * window and passes each image to setState, one sends the current stats over STOMP every second,
 * and one hands the stats to the Razer Chroma service every 100 ms. All three jobs share the
 * single GameState, and the futures list both marks the service as running and lets stop cancel
 * the jobs.
 */
package cz.dalbevan.razer.chroma.spring.service

import cz.dalbevan.razer.chroma.spring.config.GameServices
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.stereotype.Service
import java.awt.image.BufferedImage
import java.util.concurrent.ScheduledFuture
import javax.annotation.PostConstruct

@Service
class CaptureScreenService {

    @Autowired
    lateinit var gameServices: GameServices

    @Autowired
    lateinit var captureTaskScheduler: ThreadPoolTaskScheduler

    @Autowired
    lateinit var stompService: StompService

    @Autowired
    lateinit var user32Service: User32Service

    @Autowired
    lateinit var razerService: RazerChromaService

    var futures: MutableList<ScheduledFuture<*>> = mutableListOf()

    var state: GameState = GameState()

    @PostConstruct
    fun initialize() {
        print("")
    }

    fun notifyRazerChroma() {
        // Does nothing when no game service is registered for the current window name.
        gameServices[state.windowName]?.let { razerService.notify(it, state.stats) }
    }

    fun setState(img: BufferedImage, windowName: String) {
        this.state.img = img
        state.windowName = windowName
        gameServices[windowName]?.defineState(state)
    }

    @Throws(Exception::class)
    fun start(props: CaptureProps) {
        // A second start while jobs exist schedules nothing, so new props are ignored until stop
        // empties the list.
        if (futures.isEmpty()) {
            futures.add(
                captureTaskScheduler.scheduleAtFixedRate({
                    val captureScreen = if (props.foregroundOnly)
                        user32Service::captureScreenShotForForegroundWindow
                    else
                        user32Service::captureScreenShotForWindow

                    // setState is passed as the callback taking the captured image and the window
                    // name.
                    captureScreen(props.windowName!!, ::setState)
                }, props.period!!)
            )
            futures.add(captureTaskScheduler.scheduleAtFixedRate({
                stompService.sendTo("stats", state.stats)
            }, 1000L)
            )

            futures.add(captureTaskScheduler.scheduleAtFixedRate({
                notifyRazerChroma()
            }, 100L)
            )
        }
    }

    fun stop() {
        // Each future is cancelled with interruption, and only those whose cancel returns true are
        // removed.
        futures.removeIf {
            it.cancel(true)
        }
    }

    fun isRunning() = futures.size > 0

    fun getWindows() = user32Service.listWindows()

}
