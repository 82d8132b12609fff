/*
 * Mutable holder of nullable core, device and version strings.
 */
package cz.dalbevan.razer.chroma.spring.service

data class RazerSdk(
  var core: String? = null,
  var device: String? = null,
  var version: String? = null
)
