/*
 * Scans a string one character at a time. The mutable position field is the shared index that
 * every test or advance call reads, and only consumeIf and skipWhile move it forward.
 */
package talnolor

internal class StringCursor(val source: String) {

  var position = 0

  fun consumeIf(predicate: (Char) -> Boolean): Boolean {
    val matches = matchesNext(predicate)
    if (matches) {
      position += 1
    }
    return matches
  }

  fun skipWhile(predicate: (Char) -> Boolean) {
    if (!matchesNext(predicate)) return
    while (matchesNext(predicate)) position += 1
  }

  fun matchesNext(predicate: (Char) -> Boolean): Boolean {
    // The bounds check runs first, so at the end of input every test returns false and nothing
    // advances.
    return position < source.length && predicate(source[position])
  }

}
