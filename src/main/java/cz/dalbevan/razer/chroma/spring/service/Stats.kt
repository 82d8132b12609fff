/*
 * Mutable holder for optional health, power and their colours, plus a utility colour.
 */
package cz.dalbevan.razer.chroma.spring.service

data class Stats(
        var health: Double? = null,
        var power: Double? = null,
        var healthColor: PixelColor? = null,
        var powerColor: PixelColor? = null,
        var utilityColor: PixelColor? = null
)
