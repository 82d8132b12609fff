/*
 * Hex colours of each power resource, used as PowerColors values and parsed with Color.decode.
 */
package cz.dalbevan.razer.chroma.spring.service.game.wow

object WowPowers {
    const val MANA_COLOR = "#0000FF"
    const val RAGE_COLOR = "#FF0000"
    const val ENERGY_COLOR = "#FFFF00"
    const val FOCUS_COLOR = "#FF8040"
    const val RUNIC_POWER_COLOR = "#00D1FF"
    const val FURY = "#C942FD"
}
