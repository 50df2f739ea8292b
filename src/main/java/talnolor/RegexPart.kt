package talnolor

/**
 * groupIndex is the capturing group that the pattern reports on.
 */
class RegexPart(@JvmField val pattern: String, @JvmField val groupIndex: Int = 0) {
    // wraps the expression in a capturing group, which adds one group
    constructor(i: Int, regexRaw: String, addGroup: Boolean) : this(
        if (addGroup) "($regexRaw)" else regexRaw, if (addGroup) i + 1 else i
    )

}
