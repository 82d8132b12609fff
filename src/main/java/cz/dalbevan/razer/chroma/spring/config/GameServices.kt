package cz.dalbevan.razer.chroma.spring.config

import cz.dalbevan.razer.chroma.spring.service.IGameService
import org.springframework.stereotype.Component

/**
 * The registered game services, looked up by the window name each one reads.
 */
@Component
class GameServices(val services: List<IGameService>) {

    operator fun get(windowName: String?): IGameService? = services.find { it.getWindowName() == windowName }
}
