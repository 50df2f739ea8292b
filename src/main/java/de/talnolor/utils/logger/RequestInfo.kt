/*
 * Saves a request's time, URL, HTTP method and optional headers to a file and reads them back: the
 * first three lines are time, URL and method, and any later lines become the headers.
 */
package de.talnolor.utils.logger

import de.talnolor.utils.extension.flatten
import de.talnolor.utils.extension.toMap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

data class RequestInfo(val time: String, val url: String, val httpMethod: String, val headers: Map<String, String?>?) {

    @Throws(IOException::class)
    fun write(file: File) {
        FileWriter(file).use { fileWriter ->
            fileWriter.write(time + "\n" + url + "\n" + httpMethod + "\n")
            headers?.let { fileWriter.write(it.flatten()) }
        }
    }

    companion object {
        @Throws(FileNotFoundException::class)
        fun read(file: File): RequestInfo {
            return FileReader(file).use { fileReader ->
                val lines = fileReader.readLines()
                // Fewer than three lines fails with IllegalArgumentException instead of an index
                // error.
                require(lines.size >= 3) { "$file cannot be read as RequestInfo" }
                RequestInfo(lines[0], lines[1], lines[2], lines.subList(3, lines.size).toMap())
            }
        }
    }
}
