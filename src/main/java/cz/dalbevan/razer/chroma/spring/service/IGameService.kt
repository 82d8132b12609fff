/*
 * Contract that maps Stats to health, power and utility color ints, names a window and receives a
 * GameState in defineState.
 */
package cz.dalbevan.razer.chroma.spring.service

interface IGameService {

    fun healthColor(state: Stats): Int
    fun powerColor(state: Stats): Int
    fun utilityColor(state: Stats): Int

    fun getWindowName(): String

    fun defineState(state: GameState)
}
