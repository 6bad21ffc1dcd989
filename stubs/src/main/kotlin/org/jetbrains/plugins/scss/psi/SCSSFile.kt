// Stand-in for the IDE's Sass plugin: a .scss file.
package org.jetbrains.plugins.scss.psi

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class SCSSFile internal constructor(project: Project, path: String, source: String, children: List<PsiElement>) :
    PsiFile(project, path, source, children)
