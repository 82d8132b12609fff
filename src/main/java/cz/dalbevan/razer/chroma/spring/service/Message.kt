/*
 * Carries a single string value, which may be null.
 */
package cz.dalbevan.razer.chroma.spring.service

data class Message(
        val value: String?
)
