// Stand-in for the IDE: a token of a file, at its offset.
package com.intellij.psi.impl.source.tree

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

open class LeafPsiElement internal constructor(
    val elementType: IElementType,
    override val text: String,
    internal val start: Int,
) : PsiElement(emptyList())
