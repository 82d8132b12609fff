/*
 * Lists six Chroma device categories, from ChromaLink to Mousepad, as enum constants.
 */
package cz.dalbevan.razer.chroma.spring.service

enum class ChromaDevice {
    ChromaLink,
    Headset,
    Keyboard,
    Keypad,
    Mouse,
    Mousepad
}
