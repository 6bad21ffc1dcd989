// Stand-in for the IDE: completion contributors, providers, their parameters and result set.
package com.intellij.codeInsight.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.ProcessingContext

enum class CompletionType { BASIC }

open class CompletionContributor {
    internal val providers = ArrayList<Pair<PsiElementPattern, CompletionProvider<CompletionParameters>>>()

    fun extend(type: CompletionType, place: PsiElementPattern, provider: CompletionProvider<CompletionParameters>) {
        providers += place to provider
    }
}

abstract class CompletionProvider<V : CompletionParameters> {
    abstract fun addCompletions(parameters: V, context: ProcessingContext, result: CompletionResultSet)
}

class CompletionParameters internal constructor(val position: PsiElement, val originalFile: PsiFile)

/** Keeps only the lookups that start with the prefix typed before the caret. */
class CompletionResultSet internal constructor(private val prefix: String) {
    internal val elements = ArrayList<LookupElement>()

    fun addElement(element: LookupElement) {
        // Only lookups that start exactly with the prefix are kept here, whereas the IDE's default
        // matcher also accepts camel-hump and other looser matches.
        if (element.lookupString.startsWith(prefix)) elements += element
    }

    fun addAllElements(elements: Iterable<LookupElement>) = elements.forEach(::addElement)
}
