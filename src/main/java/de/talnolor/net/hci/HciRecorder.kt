/*
 * Saves each HCI request with its result as a JSON file in app-private storage and reads that
 * result back later. Both record and replay get the file name from a FileNameGenerator, which
 * builds it from a hash of the request's service list, so one request maps to one file while
 * unique names are off. The shared stack is seeded from MainConfig, and so is mode.
 */
package de.talnolor.net.hci

import android.content.Context
import android.util.Log

import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.proguard.KeepFields
import de.talnolor.utils.EncryptionUtils

import com.google.gson.Gson

import talnolor.AppException
import talnolor.TextUtil

import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader

import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HciRecorder {

    /**
     * Cleared and then seeded with exactly one generator at init, with the .json extension fixed
     * there.
     */
    val recorderStack = Stack<FileNameGenerator>()
    var mode = 1

    init {
        // If parsing the configured mode throws, mode keeps 1, the value it starts with.
        mode = try {
            TextUtil.parseMode(MainConfig.getInstance().getString("HCI_RECORDER_MODE", "OFF"))
        } catch (e: Exception) {
            1
        }
        recorderStack.clear()
        recorderStack.push(
            FileNameGenerator(
                MainConfig.getInstance().getString("HCI_RECORDER_NAME_PATTERN", "hci_%R_%h"),
                MainConfig.getInstance().getBoolean("HCI_RECORDER_USE_UNIQUE_NAMES", false),
                ".json"
            )
        )
    }

    @KeepFields
    class FileContent(private val url: String?, private val request: HCIRequest?, val result: HCIResult)

    class FileNameGenerator(var pattern: String, var uniqueNames: Boolean, private val extension: String) {
        private val nameCounts = HashMap<String, Int?>()

        /**
         * Example: pattern hci_%R_%h, first method M and a hash starting abcdef12 give
         * hci_M_abcdef12.json. %H takes the full hash, and an empty service list leaves %R empty.
         * A null hash throws at the !! step.
         */
        fun fileName(request: HCIRequest, parser: Gson): String {
            val reqJson = parser.toJson(request.svcReqL)
            val sha = EncryptionUtils.sha(reqJson)
            var name = pattern.replace("%H", sha!!)
            name = name.replace("%h", sha.substring(0, 8))
            val first = request.svcReqL.firstOrNull()
            val method = first?.meth?.toString() ?: ""
            name = name.replace("%R", method)
            var fileName = name
            if (uniqueNames) {
                var counter = nameCounts[name]
                // With unique names on, the first use of a name gets no suffix and later uses get
                // _1, _2 and so on. The count lives only in this generator and advances on every
                // call, replay's included.
                counter = if (counter == null) 0 else counter + 1
                nameCounts[name] = counter
                if (counter > 0) {
                    fileName = "${name}_$counter"
                }
            }
            return "$fileName$extension"
        }
    }

    suspend fun record(context: Context, jsonParser: Gson, request: HCIRequest, result: HCIResult, fileNameGenerator: FileNameGenerator, fileContentUrl: String?) {
        withContext(Dispatchers.IO) {
            try {
                val fileName = fileNameGenerator.fileName(request, jsonParser)
                val jsonStr = jsonParser.toJson(FileContent(fileContentUrl, request, result))
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                    fos.write(jsonStr.toByteArray(Charsets.UTF_8))
                }
            } catch (e: Exception) {
                // Any exception, from naming through writing, is only logged, so the caller never
                // sees it.
                Log.d("HciRecorder", "HciRecorder: Error while recording request.")
            }
        }
    }

    /**
     * The result recorded for [request] under the name [fileNameGenerator] gives it: from the class path's assets
     * first, else from the app's private files. Throws AppException when none is stored or it can't be read.
     */
    suspend fun replay(context: Context, jsonParser: Gson, request: HCIRequest, fileNameGenerator: FileNameGenerator): HCIResult =
        withContext(Dispatchers.IO) {
            val fileName = fileNameGenerator.fileName(request, jsonParser)
            // A file bundled under assets/ on the class path wins over one written by record.
            var input: InputStream? = HciRecorder::class.java.classLoader?.getResourceAsStream("assets/$fileName")
            if (input == null) {
                input = try {
                    context.openFileInput(fileName)
                } catch (e: FileNotFoundException) {
                    null
                }
                if (input == null) {
                    Log.e("HciRecorder", "result file not found: $fileName")
                }
            }
            if (input == null) {
                throw AppException("HciRecorder: no result stored for this request")
            }
            InputStreamReader(input).use { reader ->
                try {
                    // Parse failures surface as AppException with the parser's message, just as a
                    // missing file does above.
                    jsonParser.fromJson(reader, FileContent::class.java).result
                } catch (e: Exception) {
                    throw AppException("HciRecorder: Error reading result: " + e.message)
                }
            }
        }
}
