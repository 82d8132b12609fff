package cz.dalbevan.razer.chroma.spring

/**
 * One error entry: an error code, a message and an optional scope naming the field concerned.
 */
data class ErrorBean(
        val error: String?,
        val message: String?,
        val scope: String? = null
) {

}
