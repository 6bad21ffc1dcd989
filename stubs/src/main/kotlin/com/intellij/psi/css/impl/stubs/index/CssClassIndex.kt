// Stand-in for the IDE: the key of the index of CSS class names.
package com.intellij.psi.css.impl.stubs.index

import com.intellij.psi.css.CssSelectorSuffix
import com.intellij.psi.stubs.StubIndexKey

object CssClassIndex {
    val KEY = StubIndexKey<String, CssSelectorSuffix>("css.class")
}
