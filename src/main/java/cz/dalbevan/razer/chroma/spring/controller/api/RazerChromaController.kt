/*
 * Exposes REST endpoints under /razer-chroma that pass straight through to RazerChromaService to
 * start it, stop it, report whether it runs and return its SDK information. Only the running flag
 * goes through toJson.
 */
package cz.dalbevan.razer.chroma.spring.controller.api

import cz.dalbevan.razer.chroma.extensions.toJson
import cz.dalbevan.razer.chroma.spring.service.RazerChromaService
import cz.dalbevan.razer.chroma.spring.service.RazerSdk
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/razer-chroma")
class RazerChromaController {

    @Autowired
    lateinit var razerChromaService: RazerChromaService

    /**
     * Returns the service's sdk property as the response body, so the JSON shape follows RazerSdk.
     */
    @GetMapping("version")
    fun version(): RazerSdk = razerChromaService.sdk

    @GetMapping("running")
    fun isRunning() = razerChromaService.isRunning().toJson()

    @PostMapping("start")
    fun start() = razerChromaService.start()

    @GetMapping("stop")
    fun stop() = razerChromaService.stop()

}
