/*
 * Starts the Spring Boot application, scanning components from the package of PackageInfo but
 * skipping any RestController class, with headless mode turned off so AWT can use a display.
 */
package cz.dalbevan.razer.chroma

import cz.dalbevan.razer.chroma.spring.PackageInfo
import org.springframework.boot.SpringApplication
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.context.annotation.ComponentScan
import org.springframework.context.annotation.FilterType
import org.springframework.web.bind.annotation.RestController

@SpringBootApplication
@ComponentScan(basePackageClasses = [PackageInfo::class],
        excludeFilters = [ComponentScan.Filter(type = FilterType.ANNOTATION, classes = [RestController::class])]
)
open class Application

fun main(args: Array<String>) {
    val app = SpringApplication(Application::class.java);
    app.setHeadless(false);
    app.run(*args);
}
