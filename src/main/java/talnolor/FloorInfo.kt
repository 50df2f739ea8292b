package talnolor

import kotlinx.serialization.Serializable

@Serializable
public class FloorInfo(public val graphs: List<DataGraph>?) {

    /**
     * Returns null when graphs is null. Otherwise returns every item of every sub-graph, in order;
     * for example, 2 graphs with 3 and 1 items give a list of 4.
     */
    public fun flattenItems(): ArrayList<Item>? {
        return graphs?.flatMapTo(ArrayList()) { graph -> graph.subGraphs.flatMap { it.items } }
    }
}
