// Stand-in for the IDE: completion lookups.
package com.intellij.codeInsight.lookup

import javax.swing.Icon

/**
 * Only string and icon; the IDE's LookupElement is abstract.
 */
open class LookupElement internal constructor(internal val lookupString: String, internal val icon: Icon?)

class LookupElementBuilder private constructor(lookupString: String, icon: Icon?) : LookupElement(lookupString, icon) {
    fun withIcon(icon: Icon?) = LookupElementBuilder(lookupString, icon)

    companion object {
        fun create(lookupString: String) = LookupElementBuilder(lookupString, null)
    }
}
