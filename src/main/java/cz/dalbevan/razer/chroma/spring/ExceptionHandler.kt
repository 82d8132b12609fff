/*
 * Catches a BindException thrown by any controller and answers 400 Bad Request. The ErrorResponse
 * body holds one VALIDATION_ERROR entry per binding error, in the order Spring reports them.
 */
package cz.dalbevan.razer.chroma.spring

import cz.dalbevan.razer.chroma.extensions.body
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.BindException
import org.springframework.validation.FieldError
import org.springframework.web.bind.annotation.ControllerAdvice

@ControllerAdvice
open class ExceptionHandler {

    @org.springframework.web.bind.annotation.ExceptionHandler(BindException::class)
    open fun handleException(bindException: BindException): ResponseEntity<ErrorResponse> {
        // The when has only an else branch, so every BindException takes this path.
        return when (bindException) {
            else -> {
                HttpStatus.BAD_REQUEST.body(ErrorResponse(
                        errors = bindException.allErrors.map {
                            // Field errors put the field name in scope; object-level errors leave
                            // scope null.
                            when (it) {
                                is FieldError -> ErrorBean("VALIDATION_ERROR", it.defaultMessage, it.field)
                                else -> ErrorBean("VALIDATION_ERROR", it.defaultMessage)
                            }
                        }
                ))
            }
        }
    }
}
