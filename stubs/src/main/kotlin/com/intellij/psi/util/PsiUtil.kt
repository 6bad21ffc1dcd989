// Stand-in for the IDE: walks of the PSI tree, and values cached on its elements.
package com.intellij.psi.util

import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import standin.collect

object PsiTreeUtil {
    fun <T : PsiElement> getParentOfType(element: PsiElement?, aClass: Class<T>): T? =
        generateSequence(element?.parent) { it.parent }.filterIsInstance(aClass).firstOrNull()

    fun <T : PsiElement> collectElementsOfType(element: PsiElement?, aClass: Class<T>): Collection<T> =
        element?.let { collect(it, aClass) }.orEmpty()
}

class CachedValue<T> internal constructor(internal val value: T)

fun interface CachedValueProvider<T> {
    fun compute(): Result<T>

    class Result<T> private constructor(internal val value: T) {
        companion object {
            fun <T> create(value: T, vararg dependencies: Any?) = Result(value)
        }
    }
}

/** Keeps the computed value on the element, under its key. */
object CachedValuesManager {
    @Suppress("UNCHECKED_CAST")
    fun <T> getCachedValue(element: PsiElement, key: Key<CachedValue<T>>, provider: CachedValueProvider<T>): T =
        (element.userData.getOrPut(key) { CachedValue(provider.compute().value) } as CachedValue<T>).value
}
