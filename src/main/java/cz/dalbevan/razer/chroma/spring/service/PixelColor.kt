package cz.dalbevan.razer.chroma.spring.service

import cz.dalbevan.razer.chroma.extensions.toBGR

/**
 * Hex drops the top byte of rbg: 0xFFFF0000 gives "ffff0000", then "#ff0000".
 */
data class PixelColor(
/**
 * Red/Green/Blue color
 */
val rbg: Int,
/**
 * Blue/Green/Red color for Razer
 */
val bgr: Int = rbg.toBGR(),

val hex: String = "#${Integer.toHexString(rbg).substring(2)}"
)
