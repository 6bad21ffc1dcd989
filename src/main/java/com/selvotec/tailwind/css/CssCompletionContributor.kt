/*
 * Registers three basic-completion providers for CSS by token pattern: at-keywords directly inside
 * a block get apply, string tokens get theme keys, and identifiers directly under an at-rule get
 * classes or important.
 */
package com.selvotec.tailwind.css

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.psi.css.CssAtRule
import com.intellij.psi.css.CssBlock
import com.intellij.psi.css.impl.CssElementTypes
import com.selvotec.tailwind.common.ApplyProvider
import com.selvotec.tailwind.common.ThemeParametersProvider

class CssCompletionContributor : CompletionContributor() {
    init {
        extend(
            CompletionType.BASIC,
            psiElement()
                .withElementType(CssElementTypes.CSS_ATKEYWORD)
                .withParent(CssBlock::class.java),
            ApplyProvider(),
        )

        // Matches every CSS string; ThemeParametersProvider itself drops strings outside theme().
        extend(
            CompletionType.BASIC,
            psiElement()
                .withElementType(CssElementTypes.CSS_STRING_TOKEN),
            ThemeParametersProvider(),
        )

        // CssClassesProvider narrows this further to @apply rules.
        extend(
            CompletionType.BASIC,
            psiElement()
                .withElementType(CssElementTypes.CSS_IDENT)
                .withParent(CssAtRule::class.java),
            CssClassesProvider(),
        )
    }
}
