/*
 * Serves both completion and go-to-declaration for identifiers inside CSS at-rules, and both rely
 * on one check that recognises @apply. Completion offers every indexed project class, or only the
 * word important when the identifier follows '!'. Navigation resolves only class-position
 * identifiers and returns all selector suffixes indexed under the token's exact text; any other
 * token yields null.
 */
package com.selvotec.tailwind.css

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssAtRule
import com.intellij.psi.css.impl.CssTokenImpl
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.util.ProcessingContext
import com.selvotec.tailwind.common.CssClassCheckResult
import com.selvotec.tailwind.common.getAllCssClassCompletions
import com.selvotec.tailwind.common.getAllCssClassElements

class CssClassesProvider : CompletionProvider<CompletionParameters>(), GotoDeclarationHandler {
    override fun addCompletions(
        parameters: CompletionParameters,
        context: ProcessingContext,
        result: CompletionResultSet
    ) {
        // A position that is not a CSS token gets no completions.
        val cssToken = parameters.position as? CssTokenImpl ?: return

        when (check(cssToken)) {
            CssClassCheckResult.CLASS -> {
                result.addAllElements(parameters.position.project.getAllCssClassCompletions())
            }
            CssClassCheckResult.IMPORTANT -> {
                result.addElement(LookupElementBuilder.create("important"))
            }
            else -> {}
        }
    }

    override fun getGotoDeclarationTargets(
        sourceElement: PsiElement?,
        offset: Int,
        editor: Editor?
    ): Array<PsiElement>? {
        val cssToken = sourceElement as? CssTokenImpl ?: return null
        // Example: in "@apply !important" the word maps to IMPORTANT, so navigation returns null;
        // in "@apply flex" it looks up suffixes named flex.
        if (check(cssToken) == CssClassCheckResult.CLASS) {
            return cssToken.project.getAllCssClassElements(cssToken.text).toTypedArray<PsiElement>()
        }

        return null
    }

    // Identifiers inside an @apply rule are classes, or "important" after a '!'
    private fun check(cssToken: CssTokenImpl): CssClassCheckResult? {
        // Only a token whose direct parent is the at-rule qualifies; the rule's first child token
        // carries its name, such as "@apply".
        val atRule = cssToken.parent as? CssAtRule
        val firstToken = atRule?.firstChild as? CssTokenImpl ?: return null
        if (firstToken.text == "@apply") {
            // Only the immediately preceding sibling is checked, so "! important" with whitespace
            // in between is treated as a class.
            val prev = cssToken.prevSibling as? LeafPsiElement
            return if (prev?.text == "!") CssClassCheckResult.IMPORTANT else CssClassCheckResult.CLASS
        }

        return null
    }
}
