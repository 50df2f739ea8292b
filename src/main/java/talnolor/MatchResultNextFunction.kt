package talnolor

/**
 * Lets next be passed as a step function, for example to generateSequence.
 */
internal object MatchResultNextFunction : (MatchResult) -> MatchResult?{
    /**
     * Returns the next [MatchResult], or null if there is none.
     */
    override fun invoke(matchResult: MatchResult): MatchResult? = matchResult.next()
}
