// Stand-in for the IDE: the PSI tree of a file, its elements and files.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType

open class PsiElement internal constructor(internal val children: List<PsiElement>) {
    var parent: PsiElement? = null
        private set
    internal val userData = HashMap<Key<*>, Any?>()

    init {
        children.forEach { it.parent = this }
    }

    open val project: Project get() = parent!!.project
    open val text: String get() = children.joinToString("") { it.text }
    val firstChild get() = children.firstOrNull()
    internal val lastChild get() = children.lastOrNull()
    val prevSibling get() = parent?.children?.let { it.getOrNull(it.indexOf(this) - 1) }
    internal val file: PsiFile get() = this as? PsiFile ?: parent!!.file
    internal val offset: Int get() = (this as? LeafPsiElement)?.start ?: children.first().offset
}

/** A file of the project: its path in the folder, its text, and its PSI. */
open class PsiFile internal constructor(
    override val project: Project,
    internal val path: String,
    internal val source: String,
    children: List<PsiElement>,
) : PsiElement(children)

class PsiWhiteSpace internal constructor(text: String, start: Int) : LeafPsiElement(IElementType("WHITE_SPACE"), text, start)
