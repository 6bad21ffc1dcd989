/*
 * Reads the platform's CSS class stub index to list, complete and navigate to project class names.
 * Listing walks every index key and keeps those that some file in all scope still holds, dropping
 * keys that contain ':'. Completions wrap each kept name with an icon picked by the Tailwind
 * config's getHyphenStringIcon, falling back to the CSS class icon. Navigation fetches the
 * selector suffixes indexed under one exact class name.
 */
package com.selvotec.tailwind.common

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.psi.css.CssSelectorSuffix
import com.intellij.psi.css.impl.stubs.index.CssClassIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.stubs.StubIndex
import com.selvotec.tailwind.util.getTailwindConfig

fun Project.getAllCssClasses(): List<String> {
    val project = this
    return ArrayList<String>()
        .let { result ->
            val stubIndex = StubIndex.getInstance()

            stubIndex.processAllKeys(CssClassIndex.KEY, project) {
                // A key counts only if at least one file in all scope still holds it.
                if (stubIndex.getContainingIds(
                        CssClassIndex.KEY,
                        it,
                        project,
                        GlobalSearchScope.allScope(project)
                    ).size > 0
                ) {
                    // Keys with ':' are pseudo-class variants, not plain classes
                    if (!it.contains(':')) {
                        result.add(it);
                    }
                }
                // Returning true keeps processAllKeys walking through every key; false would stop
                // it after the first one.
                true
            }
            result
        }
}

fun Project.getAllCssClassCompletions(): List<LookupElement> {
    val config = this.getTailwindConfig()
    return this.getAllCssClasses().map {
        LookupElementBuilder.create(it)
            .withIcon(config.getHyphenStringIcon(it, AllIcons.Xml.Css_class))
    }
}

fun Project.getAllCssClassElements(className: String): Collection<CssSelectorSuffix> {
    return StubIndex
        .getElements(
            CssClassIndex.KEY,
            className,
            this,
            GlobalSearchScope.allScope(this),
            CssSelectorSuffix::class.java,
        );
}
