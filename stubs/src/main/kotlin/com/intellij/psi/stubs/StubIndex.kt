// Stand-in for the IDE: the stub index, of which the stand-in keeps the class index alone.
package com.intellij.psi.stubs

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope

class StubIndexKey<K, Psi : PsiElement> internal constructor(private val name: String) {
    override fun toString() = name
}

class StubIndex private constructor() {
    fun processAllKeys(key: StubIndexKey<String, *>, project: Project, processor: (String) -> Boolean) {
        project.classIndex.keys.all(processor)
    }

    /** The ids of the files in scope that hold the key. */
    fun getContainingIds(key: StubIndexKey<String, *>, dataKey: String, project: Project, scope: GlobalSearchScope) =
        elements(dataKey, project, scope).map { project.paths.binarySearch(it.file.path) }.toSet()

    companion object {
        fun getInstance() = StubIndex()

        fun <Psi : PsiElement> getElements(
            key: StubIndexKey<String, *>,
            dataKey: String,
            project: Project,
            scope: GlobalSearchScope,
            requiredClass: Class<Psi>,
        ): Collection<Psi> = elements(dataKey, project, scope).filterIsInstance(requiredClass)

        private fun elements(dataKey: String, project: Project, scope: GlobalSearchScope) =
            project.classIndex[dataKey].orEmpty().filter { scope.contains(it.file.path) }
    }
}
