package talnolor

import kotlinx.serialization.Serializable

@Serializable
public class FloorInfo(public val graphs: List<DataGraph>?) {

    /**
     * Returns null when graphs is null. Otherwise returns every view of every sub-graph, in order;
     * for example, 2 graphs with 3 and 1 views give a list of 4.
     */
    public fun getEntries(): ArrayList<DataView>? {
        return graphs?.flatMapTo(ArrayList()) { graph -> graph.subGraphs.flatMap { it.views } }
    }
}
