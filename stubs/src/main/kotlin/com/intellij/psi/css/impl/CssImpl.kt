// Stand-in for the IDE: the CSS tokens.
package com.intellij.psi.css.impl

import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType

class CssTokenImpl internal constructor(type: IElementType, text: String, start: Int) : LeafPsiElement(type, text, start)

/**
 * Three types only; the IDE's has many more.
 */
object CssElementTypes {
    val CSS_ATKEYWORD = IElementType("CSS_ATKEYWORD")
    val CSS_IDENT = IElementType("CSS_IDENT")
    val CSS_STRING_TOKEN = IElementType("CSS_STRING_TOKEN")
}
