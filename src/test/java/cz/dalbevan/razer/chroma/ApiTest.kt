/*
 * Checks the /api servlet over HTTP in the shared running context: its welcome text, that an empty
 * capture start is rejected field by field, and that capture is off before anything starts it.
 */
package cz.dalbevan.razer.chroma

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType

class ApiTest : ContextTest() {

    @Test
    fun welcome() {
        assertEquals("Welcome", rest.getForObject("/api", String::class.java))
    }

    @Test
    fun startWithoutFieldsIsRejectedPerField() {
        val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_JSON }
        val response = rest.postForEntity("/api/capture/start", HttpEntity("{}", headers), Map::class.java)
        assertEquals(HttpStatus.BAD_REQUEST, response.statusCode)
        val errors = response.body!!["errors"] as List<*>
        // Each error's scope names a rejected field, so for an empty object the set of scopes must
        // be exactly windowName and period.
        assertEquals(setOf("windowName", "period"), errors.map { (it as Map<*, *>)["scope"] }.toSet())
        errors.forEach { assertEquals("VALIDATION_ERROR", (it as Map<*, *>)["error"]) }
    }

    @Test
    fun notCapturingBeforeStart() {
        assertEquals(false, running("capture"))
    }
}
