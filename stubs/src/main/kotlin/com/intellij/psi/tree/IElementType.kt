// Stand-in for the IDE: the type of a token.
package com.intellij.psi.tree

class IElementType(private val name: String) {
    override fun toString() = name
}
