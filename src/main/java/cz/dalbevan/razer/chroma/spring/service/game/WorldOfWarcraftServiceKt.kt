@file:JvmName("WorldOfWarcraftServiceKt")

package cz.dalbevan.razer.chroma.spring.service.game

const val MANA_COLOR = "#0000FF"
const val RAGE_COLOR = "#0000FF" //Blue
const val ENERGY_COLOR = "#FFFF00" //Yellow
const val FOCUS_COLOR = "#FF8040" //Orange
const val RUNIC_POWER_COLOR = "#00D1FF" //Blue
const val INSANITY = "#6600CC" //Violet
const val BLACK = "#000000"

/**
 * Keyed by the utility pixel's hex; keys must stay upper-case "#RRGGBB" to match the lookup, and
 * any other colour yields BLACK.
 */
val powerColors = mapOf(
        "#C41F3B" to RUNIC_POWER_COLOR, //DeathKnight
        "#A330C9" to INSANITY, //Demon hunt
        "#FF7D0A" to RAGE_COLOR, //Druid
        "#ABD473" to FOCUS_COLOR, //Hunter
        "#69CCF0" to MANA_COLOR, //Mage
        "#00FF96" to MANA_COLOR, //Monk
        "#F58CBA" to MANA_COLOR, //Paladin
        "#FFFFFF" to MANA_COLOR, //Priest
        "#FFF569" to ENERGY_COLOR, //Rogue
        "#0070DE" to MANA_COLOR, //Shaman
        "#9482C9" to MANA_COLOR, //Warlock
        "#C79C6E" to MANA_COLOR  //Warrior
)
