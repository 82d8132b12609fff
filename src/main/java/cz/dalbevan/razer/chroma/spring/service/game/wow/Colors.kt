/*
 * Maps each class's identifying hex colour to the colour of that class's power resource, so a
 * colour sampled from the game can choose the power light.
 */
package cz.dalbevan.razer.chroma.spring.service.game.wow

/**
 * The keys are upper-case hex strings, so any lookup key must be upper-cased to match.
 */
@Suppress("LocalVariableName", "DEPRECATION")
val PowerColors =
    mapOf(
        WowClasses.DEATH_KNIGHT to WowPowers.RUNIC_POWER_COLOR,
        WowClasses.DEMON_HUNTER to WowPowers.FURY,
        WowClasses.DRUID to WowPowers.MANA_COLOR,
        WowClasses.HUNTER to WowPowers.FOCUS_COLOR,
        WowClasses.MAGE to WowPowers.MANA_COLOR,
        WowClasses.MONK to WowPowers.MANA_COLOR,
        WowClasses.PALADIN to WowPowers.MANA_COLOR,
        WowClasses.PRIEST to WowPowers.MANA_COLOR,
        WowClasses.ROGUE to WowPowers.ENERGY_COLOR,
        WowClasses.SHAMAN to WowPowers.MANA_COLOR,
        WowClasses.WARLOCK to WowPowers.MANA_COLOR,
        WowClasses.WARRIOR to WowPowers.RAGE_COLOR
    )
