/*
 * Drives Razer Chroma lighting from game stats through an injected connection, whose start, stop,
 * running state and SDK info pass straight through. Each notify call sends two effects in order: a
 * static health color to the mouse and ChromaLink, then a custom keyboard grid. Every color comes
 * from the IGameService for the same Stats.
 */
package cz.dalbevan.razer.chroma.spring.service

import cz.dalbevan.razer.chroma.extensions.toBGR
import java.awt.Color
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpMethod
import org.springframework.stereotype.Service

@Service
class RazerChromaService {

  @Autowired
  private lateinit var connection: RazerChromaConnection

  fun start() = connection.start()
  fun stop() = connection.stop()

  fun isRunning() = connection.isRunning


  val sdk
    get() = connection.getSdk()

  fun notify(gameService: IGameService, stats: Stats) {
    setDevicesColor(gameService, stats)
    setKeyboardProgress(gameService, stats)
  }

  private fun setDevicesColor(gameService: IGameService, stats: Stats) {
    ChromaEffect(ChromaEffectType.CHROMA_STATIC, ChromaColor(gameService.healthColor(stats))).also { effect ->
      connection
        .exchange<SdkResult>(ChromaDevice.Mouse, HttpMethod.PUT,
          connection.createRequest(effect)
        )
      connection
        .exchange<SdkResult>(ChromaDevice.ChromaLink, HttpMethod.PUT,
          connection.createRequest(effect)
        )
    }
  }

  private fun setKeyboardProgress(service: IGameService, stats: Stats) {
    // Keys per row; each row built below has exactly this many entries whenever its lit key count
    // stays within 0..max.
    val max = 22
    val health = stats.health?.toDouble() ?: 1.0
    val power = stats.power?.toDouble() ?: 1.0
    val transparent = Color(24, 24, 24).rgb.toBGR()
    val utility = service.utilityColor(stats)
    // Fractions scale to key counts with truncation, e.g. health 0.5 lights 11 keys and 0.99
    // lights 21; a null stat lights the full row.
    val healthKeys = (max * health).toInt()
    val powerKeys = (max * power).toInt()
    val healthColor = service.healthColor(stats)
    val powerColor = service.powerColor(stats)

    // first num keys in color, the remaining keys of the row in other
    fun makeRow(num: Int, color: Int, other: Int = transparent): Array<Int> {
      val rest = (max - num)
      return (0 until num).map { color }.toTypedArray() + (0 until rest).map { other }.toTypedArray()
    }

    // Rows from top to bottom: utility, health twice, power twice, utility.
    ChromaEffect(
      ChromaEffectType.CHROMA_CUSTOM, arrayOf(
        makeRow(max, utility),
        makeRow(healthKeys, healthColor),
        makeRow(healthKeys, healthColor),
        makeRow(powerKeys, powerColor),
        makeRow(powerKeys, powerColor),
        makeRow(max, utility)
      )
    ).also { effect ->
      connection
        .exchange<SdkResult>(ChromaDevice.Keyboard, HttpMethod.PUT,
          connection.createRequest(effect)
        )
    }
  }
}
