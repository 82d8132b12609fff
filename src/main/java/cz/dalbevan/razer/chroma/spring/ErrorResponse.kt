package cz.dalbevan.razer.chroma.spring

/**
 * Response body that lists every error reported for a request as ErrorBean entries.
 */
data class ErrorResponse(val errors: List<ErrorBean>)
