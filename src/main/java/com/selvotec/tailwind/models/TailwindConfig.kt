/*
 * Turns a flat map of dotted theme keys into color swatch icons, and builds regexes that find a
 * known color name inside a string so the matching icon, or a caller's fallback, can be returned.
 * The constructor and extend both run calculateColors, which rebuilds the icon map and both
 * regexes together from the current theme. Only "colors."-prefixed entries whose value holds a hex
 * code take part.
 */
package com.selvotec.tailwind.models

import com.intellij.util.ui.ColorIcon
import java.awt.Color
import javax.swing.Icon

class TailwindConfig(
    var theme: Map<String, String?>,
    var themeExtends: Map<String, String?>,
) {
    private var withSingles: Boolean = true
    private var dotColorMatchingRegex: Regex? = null
    private var hyphenColorMatchingRegex: Regex? = null
    /**
     * Keys drop the "colors." prefix, so "colors.red.500" is stored as "red.500".
     */
    private lateinit var colorIcons: Map<String, Icon>

    init {
        calculateColors()
    }

    fun extend(other: TailwindConfig) {
        // Later operands win on duplicate keys, so themeExtends overrides this theme, which
        // overrides other.theme.
        theme = other.theme + theme + themeExtends
        calculateColors()
    }

    public fun getDotStringIcon(s: String, default: Icon): Icon = colorIcons
        .let { icons ->
            dotColorMatchingRegex
                ?.find(s)
                ?.value
                ?.let { icons[it] }
                ?: default
        }

    public fun getHyphenStringIcon(s: String, default: Icon): Icon = colorIcons
        .let { icons ->
            hyphenColorMatchingRegex
                ?.find(s)
                ?.value
                ?.replace('-', '.')
                ?.let { icons[it] }
                ?: default
        }

    private fun calculateColors() {
        // The value filter keeps only strings colorRegex matches, so getIcon yields an icon for
        // each entry kept.
        colorIcons = theme
            .filterKeys { it.startsWith("colors.") }
            .filterValues { it?.isCorrectColor() == true }
            .mapKeys { it.key.removePrefix("colors.") }
            .mapValues { it.value!!.getIcon()!! }

        val keys = colorIcons.keys
        val singles = keys.filter { !it.contains('.') }

        // Names and shades form separate alternations, so any name pairs with any shade: with
        // red.100 and blue.500, "red.500" matches, misses the icon map and yields the default.
        val doubleColorsNames = keys
            .filter { it.contains('.') }
            .map { it.split('.')[0] }
            .distinct()

        val doubleColorsValues = keys
            .filter { it.contains('.') }
            .map { it.split('.')[1] }
            .distinct()

        var reg = ""

        // Singles come first in the alternation, so at a given position a single name is tried
        // before a dotted pair.
        if (singles.isNotEmpty()) {
            reg += "(${singles.joinToString("|")})|"
            withSingles = true
        } else {
            withSingles = false
        }

        if (doubleColorsNames.isNotEmpty() && doubleColorsValues.isNotEmpty()) {
            dotColorMatchingRegex = "$reg(${doubleColorsNames.joinToString("|")}).(${doubleColorsValues.joinToString("|")})".toRegex()
            hyphenColorMatchingRegex = "$reg(${doubleColorsNames.joinToString("|")})-(${doubleColorsValues.joinToString("|")})".toRegex()
        } else if (reg.isNotEmpty()) {
            reg.toRegex().run {
                dotColorMatchingRegex = this
                hyphenColorMatchingRegex = this
            }
        } else {
            dotColorMatchingRegex = null
            hyphenColorMatchingRegex = null
        }
    }

    private fun String.isCorrectColor() = colorRegex.find(this) != null

    private fun String.getIcon(): Icon? {
        val colorString = colorRegex
            .find(this)
            ?.groups
            ?.get(1)
            ?.value
            ?: return null

        // Shorthand hex: each digit expands to a doubled digit (0xF -> 0xFF)
        val color = if (colorString.length < 6)
            Color(
                colorString.substring(0..0).toInt(16) * 17, colorString.substring(1..1).toInt(16) * 17,
                colorString.substring(2..2).toInt(16) * 17
            )
        else
            Color(
                colorString.substring(0..1).toInt(16), colorString.substring(2..3).toInt(16),
                colorString.substring(4..5).toInt(16)
            )

        return ColorIcon(16, color, true)
    }

    companion object {
        /**
         * Has no colors, so both regexes are null and every lookup returns the default.
         */
        val EMPTY = TailwindConfig(emptyMap(), emptyMap())

        private val colorRegex = "#([0-9A-Fa-f]{3,6})".toRegex()
    }
}
