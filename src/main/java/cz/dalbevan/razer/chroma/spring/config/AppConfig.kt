package cz.dalbevan.razer.chroma.spring.config

import cz.dalbevan.razer.chroma.spring.controller.api.ApiController
import org.springframework.boot.web.client.RestTemplateBuilder
import org.springframework.boot.web.servlet.ServletRegistrationBean
import org.springframework.context.ApplicationContext
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext
import org.springframework.web.servlet.DispatcherServlet
import org.springframework.web.servlet.config.annotation.DelegatingWebMvcConfiguration

@Configuration
open class AppConfig {

    /**
     * Capture, stats push and Chroma notification run side by side.
     */
    @Bean
    open fun captureTaskScheduler() = ThreadPoolTaskScheduler().apply { poolSize = 3 }

    @Bean
    open fun razerTaskScheduler() = ThreadPoolTaskScheduler()

    @Bean
    open fun restTemplate(builder: RestTemplateBuilder) = builder.build()

    /**
     * The REST controllers, left out of the main context, get a web context of their own under /api.
     * Its parent is the main context, so they see its services and its ControllerAdvice.
     */
    @Bean
    open fun api(context: ApplicationContext) = ServletRegistrationBean(DispatcherServlet(
        AnnotationConfigWebApplicationContext().apply {
            parent = context
            register(DelegatingWebMvcConfiguration::class.java)
            scan(ApiController::class.java.packageName)
        }), "/api/*").apply { setName("api") }
}
