// Stand-in for the IDE: a project is a folder; its files become PSI once, when first asked for.
package com.intellij.openapi.project

import com.intellij.psi.PsiFile
import com.intellij.psi.css.CssSelectorSuffix
import standin.collect
import standin.parse
import java.io.File

class Project internal constructor(internal val root: File) {
    /** Paths relative to the folder, with '/', sorted. */
    internal val paths = root.walk().filter { it.isFile }.map { it.relativeTo(root).invariantSeparatorsPath }.sorted().toList()
    private val files = HashMap<String, PsiFile>()

    internal fun psi(path: String) = files.getOrPut(path) { parse(this, path, File(root, path).readText()) }

    /** The class index: each class name of a selector, escapes removed, to its suffixes. */
    internal val classIndex by lazy {
        paths.filter { it.substringAfterLast('.') in setOf("css", "less", "scss") }
            .flatMap { collect(psi(it), CssSelectorSuffix::class.java) }
            .groupBy { it.lastChild!!.text.replace(Regex("""\\(.)"""), "$1") }
    }
}
