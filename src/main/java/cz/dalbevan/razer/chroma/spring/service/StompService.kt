/*
 * Publishes payloads through Spring's STOMP messaging template under the /push prefix. It sends to
 * one user when a user is given and to every subscriber otherwise.
 */
package cz.dalbevan.razer.chroma.spring.service

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.messaging.simp.SimpMessagingTemplate
import org.springframework.stereotype.Component

@Component
class StompService {

    @Autowired
    lateinit var template: SimpMessagingTemplate

    /**
     * Destination "stats" becomes "/push/stats". A null destination yields "/push/null", because
     * String.format prints null as text.
     */
    private fun target(destination: String?) = String.format("/%s/%s", "push", destination)

    fun sendTo(destination: String?, message: String?, user: String? = null) {
        sendTo(destination, Message(message), user)
    }

    fun <T : Any> sendTo(destination: String?, payload: T, user: String? = null) {
        user?.let { template.convertAndSendToUser(user, target(destination), payload) }
                ?: run { template.convertAndSend(target(destination), payload) }
    }
}
