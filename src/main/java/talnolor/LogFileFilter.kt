package talnolor

import de.talnolor.utils.logger.RequestFileLogger
import java.io.File
import java.io.FileFilter

/** Accepts the response body file of a request log (name with "_RES." and its extension). */
class LogFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.contains(RequestFileLogger.LOG_FILE_RESPONSE_POSTFIX)
}
