/*
 * Finds every class listed in a bundled class list that derives from one of a few view or fragment
 * base classes. It keeps their names in a set, lets callers remove classes as they are exercised,
 * and writes the remaining names to a private dated file. prepareUsedClasses must run before
 * createSummary, because only it sets the count that allows a summary to be written. The shared
 * instance is created lazily by getInstance.
 */
package de.talnolor.utils

import android.content.Context
import talnolor.TalnolorDateTime
import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.time.format.DateTimeFormatter.ISO_LOCAL_DATE
import java.util.LinkedList

class UntestedClassesCounter {
    /**
     * Set by prepareUsedClasses to the size of the set before any removals. It stays 0 until then.
     */
    private var unusedCount: Int = 0
    private lateinit var untestedClasses: MutableSet<String?>

    companion object {
        @JvmField var instance: UntestedClassesCounter? = null

        @JvmStatic
        fun getInstance(): UntestedClassesCounter {
            if (instance == null) {
                instance = UntestedClassesCounter()
            }
            return instance!!
        }
    }

    init {
        untestedClasses = HashSet()
    }

    fun createSummary(context: Context) {
        // If no classes were found, or preparation never ran, nothing is written.
        if (unusedCount > 0) {
            var outputStream: FileOutputStream? = null
            try {
                val dateTime = TalnolorDateTime()
                val date = ISO_LOCAL_DATE.format(dateTime.dateTime)

                // The file name carries the ISO local date, so there is one file per day. A later
                // call on the same day overwrites it under MODE_PRIVATE.
                outputStream =
                    context.openFileOutput("memory_leak_test_unused_$date.txt", Context.MODE_PRIVATE)

                val builder = StringBuilder()
                val usedCount: Int = untestedClasses.size
                // The first number is the current set size, and the second is the size after
                // preparation. For example, 10 found and 3 removed gives "7 von 10".
                builder.append("Ungeteste Fragment-Klassen: ").append(usedCount).append(" von ")
                    .append(unusedCount).append("\r\n")
                for (className: String? in untestedClasses) {
                    builder.append(className).append("\r\n")
                }

                outputStream.write(builder.toString().toByteArray())
            } catch (e: Exception) {
            } finally {
                // The stream is closed even when formatting or writing throws. Those exceptions
                // are swallowed above.
                StreamUtils.closeStream(outputStream)
            }
        }
    }

    fun prepareUsedClasses() {
        // Base classes that count a class as a candidate. Names that fail to load are skipped
        // silently.
        val classCandidates: Array<String> = arrayOf(
            "de.talnolor.framework.TalnolorView",
            "androidx.fragment.app.Fragment",
            "android.app.Fragment"
        )
        val classes: LinkedList<Class<*>> = LinkedList()

        for (name: String in classCandidates) {
            try {
                classes.add(Class.forName(name))
            } catch (e: Exception) {
            }
        }

        var bis: BufferedReader? = null
        var bin: InputStreamReader? = null
        var `is`: InputStream? = null
        try {
            // The class list is read as a classpath resource through this class's loader.
            `is` = javaClass.classLoader?.getResourceAsStream("assets/allclasses/classes.txt")
            bin = InputStreamReader(`is`)
            bis = BufferedReader(bin)
            var line: String
            while (bis.readLine().also { line = it } != null) {
                // Only lines containing the class descriptor marker and a closing ";'" yield a
                // class name. All other lines are ignored.
                var posStart: Int = line.indexOf("  Class descriptor  : 'L")
                val posEnd: Int = line.lastIndexOf(";'")

                if (posStart >= 0 && posEnd >= 0) {
                    // 24 is the length of the marker "  Class descriptor  : 'L". For the line text
                    // "...'Lde/talnolor/Foo;'", the substring is "de/talnolor/Foo", which becomes
                    // "de.talnolor.Foo".
                    posStart += 24
                    val raw: String = line.substring(posStart, posEnd)
                    val name: String = raw.replace(Regex("\\/"), "\\.")
                    try {
                        val c: Class<*> = Class.forName(name)
                        var used = false
                        for (usedClass in classes) {
                            // The walk starts at c but compares superclasses, so a class matches
                            // only as a true descendant of a base class. A base class itself never
                            // matches.
                            var current: Class<*>? = c
                            while (current != null) {
                                if (usedClass == current.superclass) {
                                    used = true
                                    break
                                }
                                current = current.superclass
                            }
                            if (used) {
                                break
                            }
                        }

                        if (used) {
                            untestedClasses.add(c.canonicalName)
                        }
                    } catch (e: Exception) {
                        // Classes that cannot be loaded or inspected are skipped, and reading
                        // continues with the next line.
                        continue
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            StreamUtils.closeStream(bis)
            StreamUtils.closeStream(bin)
            StreamUtils.closeStream(`is`)
        }

        // The count is taken after every candidate is collected. Duplicates in the list collapse
        // in the set.
        unusedCount = untestedClasses.size
    }

    @Synchronized
    fun removeTestedClass(c: Class<*>) {
        // The set is keyed by canonical name, so removing a class that is not in the set changes
        // nothing.
        untestedClasses.remove(c.canonicalName)
    }
}
