/*
 * Response body read from Chroma exchanges, holding a nullable result code.
 */
package cz.dalbevan.razer.chroma.spring.service

data class SdkResult(
  var result: Int? = null
)
