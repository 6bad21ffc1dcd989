/*
 * Registers two basic-completion providers that are chosen by the type of token inside a CSS
 * at-rule. At-keyword tokens go to ApplyProvider and identifier tokens go to ScssClassesProvider.
 */
package com.selvotec.tailwind.scss

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.css.CssAtRule
import com.intellij.psi.css.impl.CssElementTypes
import com.selvotec.tailwind.common.ApplyProvider

class ScssCompletionContributor : CompletionContributor() {
    init {
        // Matches the at-keyword token itself, such as a partly typed "@ap", when its parent is an
        // at-rule.
        extend(
            CompletionType.BASIC,
            PlatformPatterns.psiElement().withElementType(CssElementTypes.CSS_ATKEYWORD).withParent(
                CssAtRule::class.java
            ),
            ApplyProvider()
        )

        // Identifiers inside an at-rule; ScssClassesProvider narrows this to class names.
        extend(
            CompletionType.BASIC,
            PlatformPatterns.psiElement().withElementType(CssElementTypes.CSS_IDENT).withParent(
                CssAtRule::class.java
            ),
            ScssClassesProvider()
        )
    }
}
