// Stand-in for the IDE: inspection suppressors.
package com.intellij.codeInspection

import com.intellij.psi.PsiElement

/**
 * Empty here; the IDE's extends LocalQuickFix.
 */
interface SuppressQuickFix {
    companion object {
        val EMPTY_ARRAY = arrayOf<SuppressQuickFix>()
    }
}

interface InspectionSuppressor {
    fun isSuppressedFor(element: PsiElement, toolId: String): Boolean

    fun getSuppressActions(element: PsiElement?, toolId: String): Array<SuppressQuickFix>
}
