// Stand-in for the IDE: a key of data kept on an element.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
    override fun toString() = name
}
