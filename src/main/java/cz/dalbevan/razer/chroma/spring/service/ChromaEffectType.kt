/*
 * Lists the effect kinds a ChromaEffect can name; declaration order fixes each constant's ordinal.
 */
package cz.dalbevan.razer.chroma.spring.service

enum class ChromaEffectType {

    CHROMA_NONE, CHROMA_CUSTOM, CHROMA_STATIC,
    CHROMA_INVALID, CHROMA_BREATHING, CHROMA_SPECTRUMCYCLING,
    CHROMA_REACTIVE, CHROMA_WAVE, CHROMA_RESERVED, CHROMA_CUSTOM_KEY, CHROMA_CUSTOM2
}
