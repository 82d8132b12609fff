/*
 * Mutable holder for a window name, an image and Stats; the name and image start null.
 */
package cz.dalbevan.razer.chroma.spring.service

import java.awt.image.BufferedImage

class GameState {
    var windowName: String? = null
    var img: BufferedImage? = null
    var stats = Stats()
}
