/*
 * Wraps a single color value of any type C in an immutable data class.
 */
package cz.dalbevan.razer.chroma.spring.service

data class ChromaColor<C>(val color: C)
