// Stand-in for the IDE: loads the plugin from its plugin.xml and runs an action at a caret in a file of a
// project folder: `complete`, `goto` or `suppressed`.
package standin

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.codeInspection.InspectionSuppressor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.css.inspections.invalid.CssInvalidAtRuleInspection
import com.intellij.psi.css.inspections.invalid.CssInvalidFunctionInspection
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.util.ProcessingContext
import com.intellij.util.ui.ColorIcon
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

/** The word that goes in at the caret of the copy that completion parses. */
private const val DUMMY = "IntellijIdeaRulezzz"

/**
 * Each extension of the classpath's META-INF/plugin.xml, created by its class name, under its point and
 * language, as `completion.contributor:CSS` or `gotoDeclarationHandler:`.
 */
fun loadPlugin(): List<Pair<String, Any>> {
    val loader = Thread.currentThread().contextClassLoader
    val extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(loader.getResourceAsStream("META-INF/plugin.xml")).getElementsByTagName("extensions")
    return (0 until extensions.length).flatMap { i ->
        val nodes = extensions.item(i).childNodes
        (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.map {
            val name = it.getAttribute("implementationClass").ifEmpty { it.getAttribute("implementation") }
            "${it.tagName}:${it.getAttribute("language")}" to
                Class.forName(name, true, loader).getDeclaredConstructor().newInstance()
        }
    }
}

/** Runs the action at the offset of the file, a path in the folder, and returns the lines that it prints. */
fun run(folder: File, path: String, offset: Int, action: String): List<String> {
    val project = Project(folder)
    val file = project.psi(path)
    val language = language(path)
    val leaf = leafAt(file, offset)
    val plugin = loadPlugin()
    fun <T> extensions(point: String, type: Class<T>) = plugin.filter { it.first == point }.map { type.cast(it.second) }
    return when (action) {
        "complete" -> {
            // The word goes in with no trailing space, unlike the IDE's default dummy identifier,
            // which ends with a space.
            val copy = parse(project, path, file.source.substring(0, offset) + DUMMY + file.source.substring(offset))
            val parameters = CompletionParameters(leafAt(copy, offset), file)
            val result = CompletionResultSet(file.source.substring(0, offset).takeLastWhile { it.isLetterOrDigit() || it in "-_." })
            for (contributor in extensions("completion.contributor:$language", CompletionContributor::class.java)) {
                contributor.providers.filter { it.first.accepts(parameters.position) }
                    .forEach { it.second.addCompletions(parameters, ProcessingContext(), result) }
            }
            result.elements.map {
                when (val icon = it.icon) {
                    null -> it.lookupString
                    is ColorIcon -> "${it.lookupString}\t" + "#%06x".format(icon.color.rgb and 0xffffff)
                    else -> "${it.lookupString}\t$icon"
                }
            }
        }
        "goto" -> extensions("gotoDeclarationHandler:", GotoDeclarationHandler::class.java)
            .flatMap { it.getGotoDeclarationTargets(leaf, offset, null).orEmpty().toList() }
            .distinct()
            .map { "${it.file.path}:${it.file.source.substring(0, it.offset).count { c -> c == '\n' } + 1}\t${it.text}" }
        "suppressed" -> {
            val suppressors = extensions("lang.inspectionSuppressor:$language", InspectionSuppressor::class.java)
            listOf(CssInvalidAtRuleInspection().id, CssInvalidFunctionInspection().id)
                .map { id -> "$id " + if (suppressors.any { it.isSuppressedFor(leaf, id) }) "yes" else "no" }
        }
        else -> throw IllegalArgumentException("unknown action $action: complete, goto or suppressed")
    }
}

/**
 * Past the last token this falls back to the whole file, where the IDE's findElementAt gives null.
 */
private fun leafAt(file: PsiFile, offset: Int): PsiElement = collect(file, LeafPsiElement::class.java)
    .firstOrNull { offset < it.start + it.text.length } ?: file

fun main(args: Array<String>) {
    if (args.size != 4) {
        System.err.println("usage: <folder> <file in it> <offset> complete|goto|suppressed")
        exitProcess(2)
    }
    run(File(args[0]), args[1], args[2].toInt(), args[3]).forEach(::println)
}
