/*
 * Exposes REST endpoints under /capture that hand off directly to CaptureScreenService: start
 * periodic capture from a validated request body, stop it, list windows and report whether capture
 * is running. The window list and the running flag are turned into JSON with the toJson extension,
 * while start and stop return whatever the service returns.
 */
package cz.dalbevan.razer.chroma.spring.controller.api

import cz.dalbevan.razer.chroma.extensions.toJson
import cz.dalbevan.razer.chroma.spring.service.CaptureProps
import cz.dalbevan.razer.chroma.spring.service.CaptureScreenService
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import javax.validation.Valid

@RestController
@RequestMapping("/capture")
class CapturingController {

    @Autowired
    lateinit var service: CaptureScreenService

    @PostMapping("/start")
    fun start(@Valid @RequestBody props: CaptureProps) = service.start(props)

    @PostMapping("/stop")
    fun stop() = service.stop()

    @GetMapping("/windows")
    fun windows() = service.getWindows().toJson()

    @GetMapping("/running")
    fun status() = service.isRunning().toJson()

}
