/*
 * Hex colours that identify each class. Sampled utility colours are matched against them as
 * PowerColors keys, so they stay upper case.
 */
package cz.dalbevan.razer.chroma.spring.service.game.wow

object WowClasses {
    val DEATH_KNIGHT = "#C41F3B"
    val DEMON_HUNTER = "#A330C9"
    val DRUID = "#FF7D0A"
    val HUNTER = "#A9D271"
    val MAGE = "#40C7EB"
    val MONK = "#00FF99"
    val PALADIN = "#F58CBA"
    val PRIEST = "#FFFFFF"
    val ROGUE = "#FFF569"
    val SHAMAN = "#0070DE"
    val WARLOCK = "#8787ED"
    val WARRIOR = "#C79C6E"
}
