/*
 * Stand-in for GDI32Util of the Windows desktop that these Linux machines lack: a window's screenshot
 * taken from the X server of the run (Xvfb). Built only with the Maven profile "stubs".
 */
package com.sun.jna.platform.win32

import java.awt.Rectangle
import java.awt.Robot
import java.awt.image.BufferedImage

object GDI32Util {

    /** The pixels on screen within the window's bounds. */
    fun getScreenshot(target: WinDef.HWND): BufferedImage {
        val bounds = x11 { display -> attributes(display, target.window) }
        return Robot().createScreenCapture(Rectangle(bounds.x, bounds.y, bounds.width, bounds.height))
    }
}
