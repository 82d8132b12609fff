/*
 * Extension helpers: building Spring responses from a status, wrapping any value in SimpleJson,
 * encoding a BufferedImage as PNG bytes or base64 text or writing it to a file, and giving one
 * HttpsURLConnection an SSL factory whose trust manager hands every check to the platform default.
 * The rest swap RGB to BGR and map iterables to typed arrays.
 */
package cz.dalbevan.razer.chroma.extensions

import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Socket
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Base64
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager

/**
 * Lets a status start a response; for example, HttpStatus.BAD_REQUEST.body(x) builds a 400 whose
 * body is x.
 */
fun <T> HttpStatus.body(body: T): ResponseEntity<T> {
    return ResponseEntity.status(this).body(body)
}

fun Any.toJson(): SimpleJson<Any> {
    return SimpleJson(this)
}

val BufferedImage.bytes: ByteArray
    get() {
        val stream = ByteArrayOutputStream()
        stream.let {
            // The image is always encoded as PNG here, whatever format it came from, so the base64
            // text below is PNG data too.
            ImageIO.write(this, "png", stream)
            return stream.toByteArray() ?: throw ImageProcessException("Cannot convert buffered image to bytes")
        }
    }

val BufferedImage.base64: String
    get() {
        return Base64.getEncoder().encodeToString(bytes) ?: throw ImageProcessException("Cannot convert buffered image to base64")
    }

/**
 * The type is an ImageIO format name; with the default, the file is written as JPEG whatever
 * extension the path has.
 */
fun BufferedImage.save(file: String, type: String = "jpg") {
    ImageIO.write(this, type, File(file))
}

fun HttpsURLConnection.signSelfCert(): Unit {
    // Create a trust manager that validates certificate chains against the default trusted certificates
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory load the platform's default trust store.
    factory.init(null as KeyStore?)
    // first() throws if the default factory yields no X509ExtendedTrustManager.
    val trusted = factory.trustManagers.filterIsInstance<X509ExtendedTrustManager>().first()
    val trustCerts = arrayOf<TrustManager>(object : X509ExtendedTrustManager() {
        override fun getAcceptedIssuers(): Array<X509Certificate>? {
            return trusted.acceptedIssuers
        }

        override fun checkClientTrusted(certs: Array<X509Certificate>?, authType: String?) {
            trusted.checkClientTrusted(certs, authType)
        }

        override fun checkServerTrusted(certs: Array<X509Certificate>?, authType: String?) {
            trusted.checkServerTrusted(certs, authType)
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
            trusted.checkClientTrusted(chain, authType, socket)
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
            trusted.checkClientTrusted(chain, authType, engine)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) {
            trusted.checkServerTrusted(chain, authType, socket)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) {
            trusted.checkServerTrusted(chain, authType, engine)
        }
    })
    // Install the checking trust manager
    val sc = SSLContext.getInstance("SSL")
    sc.init(null, trustCerts, SecureRandom())
    // Only this connection gets the new factory; the process-wide default factory is left
    // unchanged.
    sslSocketFactory = sc.socketFactory
}

/**
 * Converts a RGB int to a BGR int.
 */
fun Int.toBGR(): Int {
    val red = (this shr 16) and 0xFF
    val green = (this shr 8) and 0xFF
    val blue = (this shr 0) and 0xFF
    // Alpha bits are dropped; for example, 0x112233 gives red 0x11, green 0x22 and blue 0x33, and
    // returns 0x332211.
    return (blue shl 16) or (green shl 8) or (red shl 0)
}

/**
 * Helper function for easy object iterating, and transforming into a native array type
 */
inline fun <T, reified R> Iterable<T>.arrayOf(transform: (T) -> R): Array<R> {
    // R must be reified so that toTypedArray can create an Array of the runtime type R.
    return this.map(transform).toTypedArray()
}
