/*
 * Registers basic-completion providers for LESS. ApplyProvider handles variable tokens inside a
 * rule block, and LessClassesProvider handles plain identifiers.
 */
package com.selvotec.tailwind.less

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType.BASIC
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.psi.css.CssBlock
import com.intellij.psi.css.impl.CssElementTypes
import com.selvotec.tailwind.common.ApplyProvider
import org.jetbrains.plugins.less.lexer.LESSTokenTypes

class LessCompletionContributor : CompletionContributor() {
    init {
        extend(
            BASIC, psiElement().withElementType(LESSTokenTypes.VARIABLE).withParent(CssBlock::class.java), ApplyProvider()
        )

        // This pattern matches any identifier. LessClassesProvider narrows it to LESS files and
        // tokens after `@apply`.
        extend(
            BASIC, psiElement().withElementType(CssElementTypes.CSS_IDENT), LessClassesProvider()
        )
    }
}
