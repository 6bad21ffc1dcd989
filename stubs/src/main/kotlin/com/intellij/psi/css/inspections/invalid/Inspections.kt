// Stand-in for the IDE: the two CSS inspections, known by their ids.
package com.intellij.psi.css.inspections.invalid

class CssInvalidAtRuleInspection {
    val id = "CssInvalidAtRule"
}

class CssInvalidFunctionInspection {
    val id = "CssInvalidFunction"
}
