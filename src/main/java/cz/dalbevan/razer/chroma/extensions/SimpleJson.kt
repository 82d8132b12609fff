package cz.dalbevan.razer.chroma.extensions

/**
 * Immutable holder for a single value, created by the toJson extension for any object.
 */
data class SimpleJson<out T>(val value: T) {

}
