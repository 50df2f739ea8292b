/*
 * Follows the hasNext/next contract with a single look-ahead value: hasNext computes nextValue at
 * most once per element, and next hands it out and resets the state. The computation casts this to
 * FileTreeWalker.WalkIterator and walks its stack of directory states, so the cast fails for any
 * other subclass.
 */
package talnolor

import java.io.File

/**
 * Read-only iterator that computes its elements lazily and keeps its progress in [state].
 */
abstract class StateIterator<T> : Iterator<T> {
    @JvmField
    var nextValue: T? = null

    @JvmField
    var state: Int = NOT_READY

    override fun hasNext(): Boolean {
        // If an earlier computation threw, state stays FAILED and every later call throws
        // IllegalArgumentException.
        require(state != FAILED)
        when (state) {
            READY -> return true
            DONE -> return false
        }
        state = FAILED
        // compute the next element of the file tree walk
        val walkIterator = this as FileTreeWalker.WalkIterator
        var file: File?
        while (true) {
            val top = walkIterator.stack.peek()
            if (top == null) {
                file = null
                break
            }
            file = top.step()
            if (file == null) {
                walkIterator.stack.pop()
                continue
            }
            // Returns the file when it is the frame's own root, not a directory, or at the depth
            // cap. With maxDepth 1 and a single frame, a subdirectory is returned without being
            // entered.
            if (file == top.root || !file.isDirectory || walkIterator.stack.size >= walkIterator.walker.maxDepth) {
                break
            }
            walkIterator.stack.push(walkIterator.directoryState(file))
        }
        if (file != null) {
            walkIterator.nextValue = file
            walkIterator.state = READY
        } else {
            walkIterator.state = DONE
        }
        return state == READY
    }

    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Resetting the state makes the next hasNext call compute a new element.
        state = NOT_READY
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    companion object {
        // values of [state]
        private const val READY = 1
        private const val NOT_READY = 2
        private const val DONE = 3
        private const val FAILED = 4
    }
}
