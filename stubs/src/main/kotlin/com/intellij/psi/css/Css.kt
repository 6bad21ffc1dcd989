// Stand-in for the IDE: the CSS PSI elements that the stand-in's parser builds.
package com.intellij.psi.css

import com.intellij.psi.PsiElement

/** An at-keyword and what follows it up to ';', '{' or '}'. */
class CssAtRule internal constructor(children: List<PsiElement>) : PsiElement(children)

/** '{', its content and '}'. */
class CssBlock internal constructor(children: List<PsiElement>) : PsiElement(children)

/** A name, '(', the arguments and ')'. */
class CssFunction internal constructor(children: List<PsiElement>) : PsiElement(children) {
    val name get() = firstChild?.text
}

/** '.' and a class name, in a selector. */
class CssSelectorSuffix internal constructor(children: List<PsiElement>) : PsiElement(children)
