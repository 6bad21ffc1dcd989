// Stand-in for the IDE: a square icon of one colour.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

class ColorIcon(private val size: Int, internal val color: Color, border: Boolean) : Icon {
    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
        g.color = color
        g.fillRect(x, y, size, size)
    }

    override fun getIconWidth() = size
    override fun getIconHeight() = size
}
