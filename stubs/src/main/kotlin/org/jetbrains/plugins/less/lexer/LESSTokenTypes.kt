// Stand-in for the IDE's LESS plugin: its token types.
package org.jetbrains.plugins.less.lexer

import com.intellij.psi.tree.IElementType

object LESSTokenTypes {
    val VARIABLE = IElementType("LESS_VARIABLE")
}
