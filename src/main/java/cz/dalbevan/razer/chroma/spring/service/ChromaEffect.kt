/*
 * Pairs one effect type with a parameter whose type P is chosen by the caller.
 */
package cz.dalbevan.razer.chroma.spring.service

data class ChromaEffect<P>(
        val effect: ChromaEffectType,
        val param: P
)
