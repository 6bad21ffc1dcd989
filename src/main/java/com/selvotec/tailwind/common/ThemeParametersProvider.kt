/*
 * Completes arguments of a theme() CSS function from the top-level keys of the Tailwind config's
 * theme map. It climbs from the caret to the nearest enclosing CssFunction; if there is none, or
 * its name is not theme, nothing is added. Each key gets an icon chosen by the config's
 * getDotStringIcon, with the CSS class icon as fallback.
 */
package com.selvotec.tailwind.common

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.psi.css.CssFunction
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import com.selvotec.tailwind.util.getTailwindConfig

class ThemeParametersProvider : CompletionProvider<CompletionParameters>() {
    override fun addCompletions(
        parameters: CompletionParameters,
        context: ProcessingContext,
        result: CompletionResultSet
    ) {
        PsiTreeUtil.getParentOfType(parameters.position, CssFunction::class.java)
            ?.also { function ->
                if (function.name != "theme") {
                    // Because also's lambda is inline, this return leaves addCompletions itself.
                    return
                }
                val project = function.project
                val config = project.getTailwindConfig()
                config.theme.keys.forEach {
                    result.addElement(
                        LookupElementBuilder.create(it)
                            .withIcon(config.getDotStringIcon(it, AllIcons.Xml.Css_class)),
                    )
                }
            }
    }
}
