// Stand-in for the IDE's LESS plugin: a .less file.
package org.jetbrains.plugins.less.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class LESSFile internal constructor(project: Project, path: String, source: String, children: List<PsiElement>) :
    PsiFile(project, path, source, children)
