package talnolor

import android.content.Context
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.PerlUpdater

/**
 * The row of a walk, bike or car section in the connection details; [navigation] opens the screens
 * the row leads to. [noPreview] is set when the section has no preview map, so the row starts
 * collapsed.
 */
class FootwayLineBinder(
    context: Context,
    val navigation: Navigation,
    connection: Connection?,
    sectionIndex: Int,
    perlUpdater: PerlUpdater?,
    partialSearchListener: ProductLineView.PartialSearchListener?
) : ConnectionDetailsSection(context, connection, sectionIndex, perlUpdater, partialSearchListener) {
    var noPreview = false
}
