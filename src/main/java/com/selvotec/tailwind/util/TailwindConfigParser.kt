/*
 * Reads a Tailwind config JS file into two flat maps, one for theme values and one for
 * theme.extend values. getConfig keeps only assignments to module.exports and takes the theme
 * object from each. addValues then walks nested object literals depth-first and joins their keys
 * with dots.
 */
package com.selvotec.tailwind.util

import com.intellij.lang.javascript.psi.JSAssignmentExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.selvotec.tailwind.models.TailwindConfig

class TailwindConfigParser {
    fun getConfig(psiFile: PsiFile): TailwindConfig {
        // Keys are dotted paths and values are string literal values or null.
        val theme = mutableMapOf<String, String?>()
        val themeExtend = mutableMapOf<String, String?>()

        // Only assignments written as module.exports = ... are kept; other assignments in the file
        // are ignored.
        val assignments = PsiTreeUtil.collectElementsOfType(psiFile, JSAssignmentExpression::class.java).filter {
            val definitionExpression = it.definitionExpression
            definitionExpression != null && definitionExpression.isNamespaceExplicitlyDeclared
                    && definitionExpression.jsNamespace?.typeText == "module"
                    && definitionExpression.name == "exports"
        }

        val themeObjects = assignments.mapNotNull {
            val objectLiteral = it.rOperand as? JSObjectLiteralExpression ?: return@mapNotNull null
            objectLiteral.findProperty("theme")?.value as? JSObjectLiteralExpression
        }

        // When several exports assignments have themes, a later one overwrites keys that an
        // earlier one already set.
        themeObjects.forEach {
            addValues(it, "", theme)
            (it.findProperty("extend")?.value as? JSObjectLiteralExpression)?.let { extend ->
                addValues(extend, "", themeExtend)
            }
        }

        return TailwindConfig(theme, themeExtend)
    }

    private fun addValues(objectLiteral: JSObjectLiteralExpression, prefix: String, result: MutableMap<String, String?>) {
        // Properties named "extend" are dropped at every nesting level, not only the top one, so
        // extend entries reach only themeExtend.
        objectLiteral.properties.filter { it.name != "extend" }.forEach {
            val value = it.value

            if (value is JSObjectLiteralExpression) {
                // For theme { colors: { red: { 500: "#f00" } } }, the key becomes "colors.red.500"
                // and maps to "#f00".
                addValues(value, "$prefix${it.name}.", result)
            } else {
                // Values that are neither objects nor string literals, such as arrays or calls,
                // keep their key and map to null.
                result["$prefix${it.name}"] = (value as? JSLiteralExpression)?.stringValue
            }
        }
    }
}
