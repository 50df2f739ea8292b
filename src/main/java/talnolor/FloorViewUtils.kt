package talnolor

import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIViewAlternative

/**
 * Turns the view alternatives the server gives for a coordinate or a route (graphs such as buildings, their
 * sub-graphs such as floors, and the views of those) into the [DataGraph]s of a [FloorInfo]. Entries without an
 * id are left out; a missing index counts as 0.
 */
object FloorViewUtils {

    @JvmStatic
    fun toFloorViews(common: HCICommon?, alternatives: List<HCIViewAlternative>?): List<DataGraph> =
        alternatives.orEmpty().mapNotNull { graph ->
            val graphId = graph.id ?: return@mapNotNull null
            DataGraph(graphId, graph.idx ?: 0, graph.name, graph.subGraphL.orEmpty().mapNotNull { subGraph ->
                val subGraphId = subGraph.id ?: return@mapNotNull null
                val groupIndex = subGraph.grpIdx ?: 0
                DataSubGraph(subGraphId, subGraph.idx ?: 0, subGraph.name, subGraph.viewL.orEmpty().mapNotNull { view ->
                    val viewId = view.id ?: return@mapNotNull null
                    DataView(viewId, view.idx ?: 0, view.name, view.tileUrl, view.coordType ?: 0,
                        view.grpIdx ?: groupIndex, view.subGrpIdx ?: (subGraph.idx ?: 0))
                }, groupIndex)
            })
        }

    /** [toFloorViews] in the form the route converter ([GisRouteConverter]) calls it. */
    @JvmStatic
    fun convertViewAlternatives(common: HCICommon?, alternatives: List<HCIViewAlternative>?): List<DataGraph> =
        toFloorViews(common, alternatives)
}
