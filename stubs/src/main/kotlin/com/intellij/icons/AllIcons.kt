// Stand-in for the IDE: its icons, known by name.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

object AllIcons {
    object Xml {
        val Css_class: Icon = object : Icon {
            override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {}
            override fun getIconWidth() = 16
            override fun getIconHeight() = 16
            override fun toString() = "Css_class"
        }
    }
}
