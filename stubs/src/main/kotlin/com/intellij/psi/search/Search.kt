// Stand-in for the IDE: search scopes, and files found by name.
package com.intellij.psi.search

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/** All scope holds every file of the folder; project scope leaves out node_modules, the libraries. */
class GlobalSearchScope private constructor(private val libraries: Boolean) {
    internal fun contains(path: String) = libraries || "node_modules" !in path.split('/')

    companion object {
        fun allScope(project: Project) = GlobalSearchScope(true)

        fun projectScope(project: Project) = GlobalSearchScope(false)
    }
}

object FilenameIndex {
    fun getFilesByName(project: Project, name: String, scope: GlobalSearchScope): Array<PsiFile> = project.paths
        .filter { it.substringAfterLast('/') == name && scope.contains(it) }
        .map(project::psi)
        .toTypedArray()
}
