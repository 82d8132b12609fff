package cz.dalbevan.razer.chroma.spring.service.game.wow

/**
 * Fallback power color. It must stay a string that Color.decode accepts.
 */
const val BLACK = "#000000"
