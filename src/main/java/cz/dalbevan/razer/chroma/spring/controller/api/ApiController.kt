/*
 * Exposes a root GET endpoint that returns a fixed welcome string and is tagged for Swagger as the
 * application status check.
 */
package cz.dalbevan.razer.chroma.spring.controller.api

import io.swagger.annotations.Api
import io.swagger.annotations.ApiOperation
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RestController

@Api(tags = ["Application Status"], description = "Ehm")
@RestController
class ApiController {

    @ApiOperation(value = "Index")
    @GetMapping
    fun api(): String = "Welcome"

}
