/*
 * Request body for starting capture: target window name, capture period in milliseconds, and
 * whether only the foreground window is captured.
 */
package cz.dalbevan.razer.chroma.spring.service

import javax.validation.constraints.NotNull

data class CaptureProps(@field:NotNull var windowName: String? = null,
                        @field:NotNull var period: Long? = null,
                        @field:NotNull var foregroundOnly: Boolean = true)
