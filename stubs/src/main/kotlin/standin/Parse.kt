// Stand-in for the IDE: makes PSI of a file by its ending, with a short lexer of its own for CSS, LESS
// and SCSS, and with Rhino for JavaScript.
package standin

import com.intellij.lang.javascript.psi.*
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.css.*
import com.intellij.psi.css.impl.CssElementTypes
import com.intellij.psi.css.impl.CssTokenImpl
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType
import org.jetbrains.plugins.less.lexer.LESSTokenTypes
import org.jetbrains.plugins.less.psi.LESSFile
import org.jetbrains.plugins.scss.psi.SCSSFile
import org.mozilla.javascript.CompilerEnvirons
import org.mozilla.javascript.Context
import org.mozilla.javascript.Parser
import org.mozilla.javascript.ast.*

internal fun language(path: String) =
    mapOf("css" to "CSS", "less" to "LESS", "scss" to "SCSS", "js" to "JavaScript")[path.substringAfterLast('.')]

internal fun parse(project: Project, path: String, source: String): PsiFile {
    val language = language(path)
    // Rhino throws on a JavaScript syntax error here, whereas the IDE's parser still builds a tree
    // around the error.
    val children = when (language) {
        null -> emptyList()
        "JavaScript" -> js(Parser(CompilerEnvirons().apply { languageVersion = Context.VERSION_ES6 }).parse(source, path, 1))
        else -> CssParser(source, language).elements("")
    }
    return when (language) {
        "LESS" -> LESSFile(project, path, source, children)
        "SCSS" -> SCSSFile(project, path, source, children)
        else -> PsiFile(project, path, source, children)
    }
}

internal fun <T> collect(element: PsiElement, aClass: Class<T>): List<T> =
    listOfNotNull(aClass.takeIf { it.isInstance(element) }?.cast(element)) + element.children.flatMap { collect(it, aClass) }

private val CHAR = IElementType("CSS_CHAR")

private fun isWord(c: Char) = c.isLetterOrDigit() || c == '-' || c == '_' || c == '\\'

/** Tokens first, then the tree: blocks, functions, at-rules and the class names of selectors. */
private class CssParser(private val source: String, private val language: String) {
    private val tokens = ArrayList<LeafPsiElement>()
    private var next = 0

    init {
        var i = 0
        while (i < source.length) {
            val start = i
            val c = source[i]
            val type = when {
                c.isWhitespace() -> null.also { while (i < source.length && source[i].isWhitespace()) i++ }
                source.startsWith("/*", i) -> null.also { i = source.indexOf("*/", i + 2).let { if (it < 0) source.length else it + 2 } }
                language != "CSS" && source.startsWith("//", i) ->
                    null.also { i = source.indexOf('\n', i).let { if (it < 0) source.length else it } }
                c == '@' -> (if (language == "LESS") LESSTokenTypes.VARIABLE else CssElementTypes.CSS_ATKEYWORD).also { i = word(i + 1) }
                isWord(c) -> CssElementTypes.CSS_IDENT.also { i = word(i) }
                c == '"' || c == '\'' -> CssElementTypes.CSS_STRING_TOKEN.also {
                    i++
                    while (i < source.length && source[i] != c && source[i] != '\n') i += if (source[i] == '\\') 2 else 1
                    i = if (i < source.length && source[i] == c) i + 1 else minOf(i, source.length)
                }
                else -> CHAR.also { i++ }
            }
            val text = source.substring(start, i)
            tokens += if (type == null) PsiWhiteSpace(text, start) else CssTokenImpl(type, text, start)
        }
    }

    /** The end of the word from the offset: letters, digits, '-', '_' and backslash escapes. */
    private fun word(from: Int): Int {
        var j = from
        while (j < source.length && isWord(source[j])) j += if (source[j] == '\\') 2 else 1
        return minOf(j, source.length)
    }

    /** Reads elements up to one of the stop characters, which stays unread. */
    fun elements(stops: String): List<PsiElement> {
        val out = ArrayList<PsiElement>()
        var selector = 0
        while (next < tokens.size && !isChar(tokens[next], stops)) {
            val token = tokens[next++]
            when {
                isChar(token, "{") -> {
                    selectors(out, selector)
                    out += CssBlock(listOf(token) + elements("}") + closing("}"))
                    selector = out.size
                }
                isChar(token, ";}") -> out.add(token).also { selector = out.size }
                token.elementType == CssElementTypes.CSS_IDENT && next < tokens.size && isChar(tokens[next], "(") ->
                    out += CssFunction(listOf(token, tokens[next++]) + elements(";{})") + closing(")"))
                token.elementType == CssElementTypes.CSS_ATKEYWORD -> {
                    val rest = elements(";{}")
                    out += if (language == "CSS" && rest.all { it is PsiWhiteSpace }) listOf(token) + rest
                    else listOf(CssAtRule(listOf(token) + rest))
                }
                else -> out += token
            }
        }
        return out
    }

    private fun isChar(token: LeafPsiElement, chars: String) = token.elementType == CHAR && token.text in chars

    private fun closing(char: String) =
        if (next < tokens.size && isChar(tokens[next], char)) listOf(tokens[next++]) else emptyList()

    /** In the selector before a '{', each '.' and the name right after it become a CssSelectorSuffix. */
    private fun selectors(out: MutableList<PsiElement>, from: Int) {
        for (i in out.size - 2 downTo from) {
            val name = out[i + 1]
            if (out[i].text == "." && name is LeafPsiElement && name.elementType == CssElementTypes.CSS_IDENT) {
                out[i] = CssSelectorSuffix(listOf(out[i], name))
                out.removeAt(i + 1)
            }
        }
    }
}

/** Rhino's tree as the JavaScript PSI: assignments, object literals and literals; the rest plain elements. */
private fun js(node: AstNode): List<PsiElement> {
    val children = ArrayList<PsiElement>()
    // Functions, arrow functions included, become plain elements here, where the IDE's JavaScript
    // PSI gives them their own function types.
    node.visit { child ->
        if (child !== node) children += when (child) {
            is Assignment -> JSAssignmentExpression(definition(child.left), js(child))
            is ObjectLiteral -> JSObjectLiteralExpression(js(child))
            is ObjectProperty -> JSProperty(
                when (val key = child.key) {
                    is Name -> key.identifier
                    is StringLiteral -> key.value
                    is NumberLiteral -> key.value
                    else -> null
                },
                js(child).getOrNull(1),
            )
            is StringLiteral -> JSLiteralExpression(child.value)
            is NumberLiteral, is KeywordLiteral -> JSLiteralExpression(null)
            else -> PsiElement(js(child))
        }
        child === node
    }
    return children
}

private fun definition(left: AstNode) = when (left) {
    is Name -> JSDefinitionExpression(left.identifier, null)
    is PropertyGet -> JSDefinitionExpression(left.property.identifier, JSNamespace(left.target.toSource()))
    else -> null
}
