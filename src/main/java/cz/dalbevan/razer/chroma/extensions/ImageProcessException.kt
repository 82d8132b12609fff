package cz.dalbevan.razer.chroma.extensions

/**
 * Thrown by the image extension properties when a conversion to bytes or base64 fails.
 */
class ImageProcessException(message: String? = null) : Exception(message) {
}
