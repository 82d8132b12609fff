/*
 * Holds a Jackson-serialized list of effects with mixed parameter types; addEffect appends to it
 * and returns the same instance, so calls can be chained in order.
 */
package cz.dalbevan.razer.chroma.spring.service

import com.fasterxml.jackson.annotation.JsonProperty

class ChromaEffects {

    @JsonProperty
    val effects: MutableList<ChromaEffect<*>> = ArrayList()

    fun <P> addEffect(effect: ChromaEffect<P>): ChromaEffects {
        effects.add(effect)
        return this
    }

}
