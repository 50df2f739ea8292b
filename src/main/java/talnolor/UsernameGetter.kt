package talnolor

class UsernameGetter(private val source: ParsedUrl) : () -> String? {
    override fun invoke(): String? {
        val userInfo: String? = this.source.username
        if (userInfo == null) {
            return null
        } else if (userInfo.isEmpty()) {
            return ""
        }
        // skip the protocol name and "://"
        val start: Int = this.source.protocol.name.length + 3
        return this.source.urlString.substring(
            start,
            this.source.urlString.indexOfAny(
                charArrayOf(':', '@'),
                start,
                false
            )
        )
    }
}
