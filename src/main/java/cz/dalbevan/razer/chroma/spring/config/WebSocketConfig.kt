/*
 * Spring calls both callbacks once while it builds the messaging setup; clients connect at the
 * endpoint and subscribe to destinations under the broker prefix, as CaptureTest does with
 * /push/stats.
 */
package cz.dalbevan.razer.chroma.spring.config

import org.springframework.context.annotation.Configuration
import org.springframework.messaging.simp.config.MessageBrokerRegistry
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker
import org.springframework.web.socket.config.annotation.StompEndpointRegistry
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer

/**
 * STOMP over WebSocket at /stomp; StompService pushes to /push/... through the simple broker.
 */
@Configuration
@EnableWebSocketMessageBroker
open class WebSocketConfig : WebSocketMessageBrokerConfigurer {

    override fun registerStompEndpoints(registry: StompEndpointRegistry) {
        registry.addEndpoint("/stomp")
    }

    override fun configureMessageBroker(registry: MessageBrokerRegistry) {
        // The simple broker keeps subscriptions in memory and delivers each message only to the
        // sessions subscribed at that moment.
        registry.enableSimpleBroker("/push")
    }
}
