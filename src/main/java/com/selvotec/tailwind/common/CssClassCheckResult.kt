/*
 * Classifies an @apply token: a class name, or important after '!'.
 */
package com.selvotec.tailwind.common

enum class CssClassCheckResult {
    CLASS, IMPORTANT,
}
