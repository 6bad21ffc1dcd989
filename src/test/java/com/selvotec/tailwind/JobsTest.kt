package com.selvotec.tailwind

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.loadPlugin
import java.io.File

/** Each job of the plugin, as the stand-in IDE runs it from plugin.xml, on files in a temporary folder. */
class JobsTest {
    /**
     * JUnit gives each test a new empty folder, so no test sees another test's files.
     */
    @TempDir
    lateinit var dir: File

    /**
     * The three endings the plugin registers for; most checks repeat on a.css, a.less and a.scss,
     * and these files stay in the folder between repeats.
     */
    private val kinds = listOf("css", "less", "scss")

    /**
     * Creating the missing parent folders first lets nested paths such as
     * node_modules/tailwindcss/... be written in one call.
     */
    private fun write(path: String, text: String) = File(dir, path).apply { parentFile.mkdirs() }.writeText(text)

    /** The framework in node_modules: its default config and a stylesheet. */
    private fun library() {
        // The default config gives colors.black, colors.red.500 and spacing, whose value is a
        // function, not a colour.
        write(
            "node_modules/tailwindcss/stubs/defaultConfig.stub.js",
            "module.exports = { theme: { colors: { black: '#000', red: { 500: '#f00' } }, spacing: theme => theme('colors') } }",
        )
        write(
            "node_modules/tailwindcss/dist/utilities.css",
            ".bg-red-500 { color: red }\n.hover\\:bg-red-500:hover { }\n.text-black, .font-bold { }\n",
        )
    }

    /** Runs the action at the caret `|` of the file's text. */
    private fun run(path: String, text: String, action: String): List<String> {
        // The marker is dropped before writing, so indexOf gives the caret where '|' stood: in ".a
        // {\n  @ap|\n}\n" that is 10, just after 'p'.
        write(path, text.replace("|", ""))
        return standin.run(dir, path, text.indexOf('|'), action)
    }

    /**
     * Sorting keeps the check independent of the order of config keys.
     */
    private fun theme(prefix: String) = run("a.css", ".a { color: theme('$prefix|') }", "complete").sorted()

    @Test
    fun `the IDE creates every class that plugin xml names`() {
        // The key is the tag name, a colon and the language attribute, which is empty for the
        // go-to handlers.
        assertEquals(
            listOf(
                "completion.contributor:CSS" to "CssCompletionContributor",
                "completion.contributor:LESS" to "LessCompletionContributor",
                "completion.contributor:SCSS" to "ScssCompletionContributor",
                "gotoDeclarationHandler:" to "CssClassesProvider",
                "gotoDeclarationHandler:" to "LessClassesProvider",
                "gotoDeclarationHandler:" to "ScssClassesProvider",
                "lang.inspectionSuppressor:CSS" to "InvalidAtRuleInspectionSuppressor",
            ),
            loadPlugin().map { it.first to it.second.javaClass.simpleName },
        )
    }

    @Test
    fun `typing @ap in a block offers apply`() {
        kinds.forEach { assertEquals(listOf("apply "), run("a.$it", ".a {\n  @ap|\n}\n", "complete"), it) }
    }

    @Test
    fun `after @apply class names are offered with colour icons, and important after a !`() {
        library()
        kinds.forEach {
            // The prefix is empty, so every indexed class is offered: 'a' comes from the test's
            // own a.* files and has the plain class icon, while red and black show as #ff0000 and
            // #000000.
            assertEquals(
                listOf("a\tCss_class", "bg-red-500\t#ff0000", "font-bold\tCss_class", "text-black\t#000000"),
                run("a.$it", ".a { @apply font-bold |; }", "complete").sorted(),
                it,
            )
            // The prefix taken before the caret is 'im', which only 'important' starts with.
            assertEquals(listOf("important"), run("a.$it", ".a { @apply font-bold !im|; }", "complete"), it)
        }
    }

    @Test
    fun `LESS offers class names only after @apply and the words that follow it`() {
        library()
        // 'bg-' would match bg-red-500, so the empty list shows that nothing is offered once the
        // @apply statement has ended.
        assertEquals(listOf<String>(), run("a.less", ".a { @apply font-bold; bg-| }", "complete"))
    }

    @Test
    fun `go to declaration after @apply finds every selector of the class, elsewhere nothing`() {
        library()
        write("b.css", "\n.bg-red-500 { }\n")
        kinds.forEach {
            // Targets follow the folder's sorted paths, so b.css comes before node_modules; lines
            // are counted from 1.
            assertEquals(
                listOf("b.css:2\t.bg-red-500", "node_modules/tailwindcss/dist/utilities.css:1\t.bg-red-500"),
                run("a.$it", ".a { @apply bg-r|ed-500; }", "goto"),
                it,
            )
        }
        assertEquals(listOf<String>(), run("a.css", ".bg-red-500 { color: r|ed; }", "goto"))
    }

    @Test
    fun `theme() strings offer the theme keys, other strings nothing`() {
        library()
        // '#f00' is printed expanded to six hex digits, #ff0000.
        assertEquals(listOf("colors.red.500\t#ff0000"), theme("colors.r"))
        assertEquals(listOf<String>(), run("a.css", ".a { background: url('colors.r|') }", "complete"))
        assertEquals(listOf<String>(), run("a.css", ".a { content: 'colors.r|' }", "complete"))
    }

    @Test
    fun `the config is extend over the project's theme over the default, module exports alone`() {
        library()
        // Only module.exports counts: extend's red 500 overrides the project's #0f0, the project's
        // black replaces the default's, and spacing, which the project theme lacks, still comes
        // from the default.
        write(
            "tailwind.config.js",
            """
            module.exports = { theme: { colors: { black: '#111', red: { 500: '#0f0' } }, extend: { colors: { red: { 500: '#0000ff' } } } } }
            other.exports = { theme: { colors: { pink: '#f0f' } } }
            """,
        )
        assertEquals(listOf("colors.black\t#111111", "colors.red.500\t#0000ff", "spacing\tCss_class"), theme(""))
    }

    @Test
    fun `without a project config the default alone, without either the empty config`() {
        // Before library() there is no config at all.
        assertEquals(listOf<String>(), theme(""))
        library()
        assertEquals(listOf("colors.black\t#000000", "colors.red.500\t#ff0000", "spacing\tCss_class"), theme(""))
    }

    @Test
    fun `the invalid at-rule and function inspections are suppressed in CSS`() {
        // The caret is on the @apply keyword; each inspection id is checked against every CSS
        // suppressor.
        assertEquals(
            listOf("CssInvalidAtRule yes", "CssInvalidFunction yes"),
            run("a.css", ".a { @ap|ply x; color: theme('a') }", "suppressed"),
        )
    }
}
