/*
 * Offers completions and go-to-declaration for identifiers that follow an `@apply` directive in
 * LESS files. Both entry points use one backward scan over preceding siblings, which decides
 * whether the identifier is a class name or an `important` suffix.
 */
package com.selvotec.tailwind.less

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.CssTokenImpl
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.util.ProcessingContext
import com.selvotec.tailwind.common.CssClassCheckResult
import com.selvotec.tailwind.common.CssClassCheckResult.CLASS
import com.selvotec.tailwind.common.CssClassCheckResult.IMPORTANT
import com.selvotec.tailwind.common.getAllCssClassCompletions
import com.selvotec.tailwind.common.getAllCssClassElements
import org.jetbrains.plugins.less.lexer.LESSTokenTypes
import org.jetbrains.plugins.less.psi.LESSFile

class LessClassesProvider : CompletionProvider<CompletionParameters>(), GotoDeclarationHandler {
    override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
        // Only LESS files are served, and the check is made on the original file rather than on
        // the position's file.
        if (parameters.originalFile !is LESSFile) {
            return
        }

        (parameters.position as? CssTokenImpl)?.let { cssToken ->
            check(cssToken)?.let {
                // After `@apply`, every class the project knows is offered. After `@apply ... !`,
                // only `important` is offered. A null scan result adds nothing.
                when (it) {
                    CLASS -> {
                        result.addAllElements(parameters.position.project.getAllCssClassCompletions())
                    }

                    IMPORTANT -> {
                        result.addElement(LookupElementBuilder.create("important"))
                    }

                    else -> {
                    }
                }
            }
        }
    }

    override fun getGotoDeclarationTargets(
        sourceElement: PsiElement?,
        offset: Int,
        editor: Editor?
    ): Array<PsiElement>? = (sourceElement as? CssTokenImpl)?.let { cssToken ->
        if (check(cssToken) == CLASS) {
            // The token text is the name searched for, so `@apply mt-4` looks up `mt-4`. An
            // `important` suffix or any other context yields null.
            cssToken.project.getAllCssClassElements(cssToken.text).toTypedArray()
        } else null
    }

    // Walks back over whitespace, identifiers and `!` looking for an `@apply` directive.
    private fun check(cssToken: CssTokenImpl): CssClassCheckResult? = generateSequence(cssToken.prevSibling) { it.prevSibling }.firstNotNullOfOrNull {
        // Because firstNotNullOfOrNull is inline, each `return null` here exits check itself. Any
        // token outside the allowed set ends the scan with no result, as does running out of
        // siblings.
        when (it) {
            is PsiWhiteSpace -> null

            is CssTokenImpl -> {
                when (it.elementType) {
                    // Earlier identifiers are skipped, so `@apply p-2 m-4` still reaches the
                    // directive.
                    CssElementTypes.CSS_IDENT -> null

                    LESSTokenTypes.VARIABLE -> when (it.text) {
                        "@apply" -> {
                            // Only the token's direct predecessor is tested. In `@apply p-2 !imp`
                            // this gives IMPORTANT, while `! imp` with whitespace gives CLASS.
                            if ((cssToken.prevSibling as? LeafPsiElement)?.text == "!") IMPORTANT else CLASS
                        }

                        "!" -> null

                        else -> return null
                    }

                    else -> when (it.text) {
                        "!" -> null
                        else -> return null
                    }
                }
            }

            is LeafPsiElement -> when (it.text) {
                "!" -> null
                else -> return null
            }

            else -> return null
        }
    }
}
