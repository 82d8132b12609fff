/*
 * Stand-in for the Windows desktop (user32) that these Linux machines lack: the members of User32 that
 * User32Service calls, backed by the X server of the run (Xvfb) through jna-platform's X11 binding.
 * Built only with the Maven profile "stubs", so its classes come before jna-platform's.
 */
package com.sun.jna.platform.win32

import com.sun.jna.Pointer
import com.sun.jna.platform.unix.X11
import com.sun.jna.ptr.IntByReference
import com.sun.jna.ptr.PointerByReference

class User32 {

    /** The topmost viewable top-level window. */
    fun GetForegroundWindow(): WinDef.HWND? =
        x11 { display -> topLevel(display).lastOrNull { attributes(display, it).map_state == X11.IsViewable } }?.hwnd

    fun GetWindowText(hWnd: WinDef.HWND?, lpString: CharArray, nMaxCount: Int): Int {
        val title = hWnd?.let { x11 { display -> title(display, it.window) } }.orEmpty().take(nMaxCount - 1)
        title.toCharArray(lpString)
        lpString[title.length] = '\u0000'
        return title.length
    }

    /** The topmost top-level window whose title is exactly lpWindowName. */
    fun FindWindow(lpClassName: String?, lpWindowName: String?): WinDef.HWND? =
        x11 { display -> topLevel(display).lastOrNull { title(display, it) == lpWindowName } }?.hwnd

    /** Calls lpEnumFunc for each top-level window, from the top down, until it returns false. */
    fun EnumWindows(lpEnumFunc: WinUser.WNDENUMPROC, data: Pointer?): Boolean =
        x11 { display -> topLevel(display) }.reversed().all { lpEnumFunc.callback(it.hwnd, data) }

    companion object {
        @JvmField
        val INSTANCE = User32()
    }
}

private val X11.Window.hwnd get() = WinDef.HWND(Pointer(toLong()))

internal val WinDef.HWND.window get() = X11.Window(Pointer.nativeValue(pointer))

/** Runs block on a connection of its own to the X server of DISPLAY. */
internal fun <T> x11(block: X11.(X11.Display) -> T): T {
    val display = X11.INSTANCE.XOpenDisplay(null) ?: throw IllegalStateException("Cannot open the X display")
    try {
        return X11.INSTANCE.block(display)
    } finally {
        X11.INSTANCE.XCloseDisplay(display)
    }
}

/** The children of the root window, from the bottom of the stacking order to the top. */
private fun X11.topLevel(display: X11.Display): List<X11.Window> {
    val children = PointerByReference()
    val count = IntByReference()
    XQueryTree(display, XDefaultRootWindow(display), X11.WindowByReference(), X11.WindowByReference(), children, count)
    val windows = children.value?.getLongArray(0, count.value)?.map { X11.Window(it) }.orEmpty()
    children.value?.let { XFree(it) }
    return windows
}

internal fun X11.attributes(display: X11.Display, window: X11.Window) =
    X11.XWindowAttributes().also { XGetWindowAttributes(display, window, it) }

private fun X11.title(display: X11.Display, window: X11.Window): String {
    val name = PointerByReference()
    if (XFetchName(display, window, name) == 0 || name.value == null) {
        return ""
    }
    return name.value.getString(0).also { XFree(name.value) }
}
