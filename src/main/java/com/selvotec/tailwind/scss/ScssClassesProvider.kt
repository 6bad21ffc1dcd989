/*
 * Provides completion and go-to-declaration for class names written after "@apply" in SCSS files.
 * Both paths classify the token under the caret with the shared check method, which returns CLASS,
 * IMPORTANT or null. For CLASS, completion offers every project CSS class completion, and
 * navigation resolves the token text to the matching class elements. For IMPORTANT, completion
 * offers a single "important" lookup and navigation returns nothing.
 */
package com.selvotec.tailwind.scss

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssAtRule
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.CssTokenImpl
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.util.ProcessingContext
import com.selvotec.tailwind.common.CssClassCheckResult
import com.selvotec.tailwind.common.getAllCssClassCompletions
import com.selvotec.tailwind.common.getAllCssClassElements
import org.jetbrains.plugins.scss.psi.SCSSFile

class ScssClassesProvider : CompletionProvider<CompletionParameters>(), GotoDeclarationHandler {
    override fun addCompletions(
        parameters: CompletionParameters,
        context: ProcessingContext,
        result: CompletionResultSet,
    ) {
        val file = parameters.originalFile

        // The original file is tested rather than the completion copy, so only real SCSS files get
        // these suggestions.
        if (file !is SCSSFile) {
            return
        }

        val position = parameters.position
        // Positions that are not CSS tokens, and a null check result, add nothing to the result
        // set.
        if (position is CssTokenImpl) {
            when (check(position)) {
                CssClassCheckResult.CLASS -> result.addAllElements(parameters.position.project.getAllCssClassCompletions())
                CssClassCheckResult.IMPORTANT -> result.addElement(LookupElementBuilder.create("important"))
                else -> {}
            }
        }
    }

    override fun getGotoDeclarationTargets(
        sourceElement: PsiElement?,
        offset: Int,
        editor: Editor?,
    ): Array<PsiElement>? {
        // A null or non-token source element yields no targets from this handler.
        val token = sourceElement as? CssTokenImpl ?: return null

        val type = check(token)

        if (type == CssClassCheckResult.CLASS) {
            // The token text is taken as the class name, e.g. "flex" in "@apply flex"; when no
            // class matches, an empty array is returned rather than null.
            val name = token.text
            val project = sourceElement.project

            return project.getAllCssClassElements(name).toTypedArray()
        }

        return null
    }

    /**
     * A token counts only when its parent is an at-rule whose first child is the at-keyword "@apply".
     * A preceding "!" leaf means the user is typing "!important".
     */
    private fun check(cssToken: CssTokenImpl): CssClassCheckResult? {
        val cssAtRule = cssToken.parent as? CssAtRule ?: return null
        // The at-rule must begin with a token; otherwise the token is not classified.
        val firstChild = (cssAtRule.firstChild) as? CssTokenImpl ?: return null

        if (firstChild.elementType == CssElementTypes.CSS_ATKEYWORD && firstChild.text == "@apply") {
            // In "@apply !imp" the token "imp" follows the "!" leaf and gives IMPORTANT; in
            // "@apply flex" the previous sibling is whitespace, and a missing sibling is null, so
            // both give CLASS.
            return when ((cssToken.prevSibling as? LeafPsiElement)?.text) {
                "!" -> CssClassCheckResult.IMPORTANT
                else -> CssClassCheckResult.CLASS
            }
        }

        return null
    }
}
