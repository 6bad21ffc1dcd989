// Stand-in for the IDE: patterns that choose where a completion provider is called.
package com.intellij.patterns

import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType

object PlatformPatterns {
    fun psiElement() = PsiElementPattern(null, null)
}

class PsiElementPattern internal constructor(private val type: IElementType?, private val parent: Class<*>?) {
    fun withElementType(type: IElementType) = PsiElementPattern(type, parent)

    fun withParent(parent: Class<out PsiElement>) = PsiElementPattern(type, parent)

    /**
     * Here a type matches only leaves; the IDE checks the node type of any element.
     */
    internal fun accepts(element: PsiElement) = (type == null || (element as? LeafPsiElement)?.elementType == type) &&
        (parent == null || parent.isInstance(element.parent))
}
