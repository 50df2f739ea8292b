/*
 * Shows the app's dependency list one line per row: text from LicenseUtils.readDependencies is
 * split into lines, lines containing "<a href" are dropped, and each remaining line fills a
 * TextView item.
 */
package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView

import de.talnolor.android.R

import java.util.ArrayList

class LibraryVersionAdapter(context: Context) :
    ViewHolderAdapter(R.layout.haf_view_library_version) {
    val licenseLines: ArrayList<String>

    init {
        val dependenciesListHtml = LicenseUtils.readDependencies(context)
        licenseLines = ArrayList<String>(
            dependenciesListHtml.lines().filter { !it.contains("<a href") }
        )
    }

    override fun bindItemView(i: Int, view: View) {
        (view as? TextView)?.text = licenseLines[i]
    }

    override fun getItemCount(): Int {
        return licenseLines.size
    }
}
