/*
 * Pretty-prints JSON by tracking nesting depth. beginIndent and endIndent raise and lower the
 * depth, and each newLine writes a line break followed by the configured indent string once per
 * level, so depth 3 repeats it three times.
 */
package talnolor

class IndentingJsonWriter(jsonData: JsonTextWriter, val format: JsonFormat) : JsonPrinter(jsonData) {

    private var depth = 0
    override fun beginIndent() {
        writingFirst = true
        depth++
    }

    override fun newLine() {
        writingFirst = false
        printText("\n")
        val i = depth
        repeat(i) { itx ->
            printText(format.configuration.indent)
        }
    }

    override fun writeSpace() {
        printChar(' ')
    }

    override fun endIndent() {
        depth--
    }
}
