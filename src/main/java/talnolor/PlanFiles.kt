package talnolor

import android.content.Context
import java.io.File

/**
 * The offline plan data imported into the app's files, under "included-plan"; the plan
 * directories are named by the OFFLINE_PLAN_DIR* config keys.
 */
object PlanFiles {

    private fun planRoot(context: Context) = File(context.filesDir, "included-plan")

    /**
     * 0 when the plan directory can be used, 1 when it can not be created (a file error).
     */
    fun checkFileSystem(context: Context): Int {
        val root = planRoot(context)
        return if (root.isDirectory || root.mkdirs()) 0 else 1
    }

    /**
     * Removes all imported plan files.
     */
    fun clearPlanFiles(context: Context) {
        planRoot(context).deleteRecursively()
    }

    /**
     * The plan directory named by the config [key], or null when it is not configured or missing.
     */
    fun findPlanDir(context: Context, key: String): File? {
        val name = AppSettings.instance.getString(key, null) ?: return null
        return File(planRoot(context), name).takeIf { it.isDirectory }
    }

    /**
     * 0 when the core plan (OFFLINE_PLAN_DIR) is there, 3 when it is missing and has to be
     * updated.
     */
    fun checkCorePlan(context: Context): Int = if (findPlanDir(context, "OFFLINE_PLAN_DIR") != null) 0 else 3
}
