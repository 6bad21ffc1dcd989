// Stand-in for the IDE's JavaScript plugin: the PSI that the stand-in makes of Rhino's tree.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiElement

/** `a.b = x`: the definition `b` in the namespace `a`, the value x as the second child. */
class JSAssignmentExpression internal constructor(val definitionExpression: JSDefinitionExpression?, children: List<PsiElement>) :
    PsiElement(children) {
    val rOperand get() = children.getOrNull(1)
}

class JSDefinitionExpression internal constructor(val name: String?, val jsNamespace: JSNamespace?) {
    val isNamespaceExplicitlyDeclared get() = jsNamespace != null
}

class JSNamespace internal constructor(val typeText: String)

class JSObjectLiteralExpression internal constructor(children: List<PsiElement>) : PsiElement(children) {
    val properties get() = children.filterIsInstance<JSProperty>()

    fun findProperty(name: String) = properties.firstOrNull { it.name == name }
}

class JSProperty internal constructor(val name: String?, val value: PsiElement?) : PsiElement(listOfNotNull(value))

/** A literal; only a string one has a string value. */
class JSLiteralExpression internal constructor(val stringValue: String?) : PsiElement(emptyList())
