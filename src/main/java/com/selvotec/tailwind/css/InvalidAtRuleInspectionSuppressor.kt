/*
 * Hides every warning from the invalid at-rule and invalid function CSS inspections, whatever the
 * element, and offers no suppress quick fixes.
 */
package com.selvotec.tailwind.css

import com.intellij.codeInspection.InspectionSuppressor
import com.intellij.codeInspection.SuppressQuickFix
import com.intellij.psi.PsiElement
import com.intellij.psi.css.inspections.invalid.CssInvalidAtRuleInspection
import com.intellij.psi.css.inspections.invalid.CssInvalidFunctionInspection

class InvalidAtRuleInspectionSuppressor: InspectionSuppressor {
    override fun isSuppressedFor(element: PsiElement, toolId: String): Boolean {
        return toolId == INVALID_AT_RULE || toolId == INVALID_FUNCTION
    }

    override fun getSuppressActions(element: PsiElement?, toolId: String): Array<SuppressQuickFix> {
        return SuppressQuickFix.EMPTY_ARRAY
    }

    companion object {
        /**
         * The inspection ids are read once, from new instances, when the companion object is
         * initialised.
         */
        private val INVALID_AT_RULE = CssInvalidAtRuleInspection().id
        private val INVALID_FUNCTION = CssInvalidFunctionInspection().id
    }
}
