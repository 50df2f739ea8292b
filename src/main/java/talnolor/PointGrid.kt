/*
 * Buckets location clusters into a uniform grid of square cells over a bounding box, so overlap
 * searches scan only a cluster's own cell and the neighbours it can reach. The horizontal position
 * is read from rank and the vertical from total. The add method files a cluster into its cell, and
 * forEachNearby reports each stored cluster whose squared distance is below the square of the two
 * mapRange values summed. Flagged clusters are dropped from a cell lazily, the next time a search
 * scans it.
 */
package talnolor

import android.graphics.Rect
import java.util.LinkedList

internal class PointGrid(private val radius: Int, boundingBox: Rect) {

    /**
     * Cells are twice the radius wide; for example, radius 10 gives 20-unit cells.
     */
    private val cellSize = radius * 2
    private val left = boundingBox.left
    private val top = boundingBox.top
    /**
     * The +1 keeps a cell for the right and bottom edges: a width of 95 with 20-unit cells gives
     * 95 / 20 + 1 = 5 columns.
     */
    private val columns = (boundingBox.right - left) / cellSize + 1
    private val rows = (boundingBox.bottom - top) / cellSize + 1
    /**
     * Cells start as null and get a list only on the first add into them.
     */
    private val grid: Array<Array<MutableList<LocationCluster>?>>

    /** The cells, row by row; a cell without clusters is null. */
    val cells: Array<Array<MutableList<LocationCluster>?>>
        get() = grid

    init {
        boundingBox.toString()
        grid = Array(rows) { arrayOfNulls<MutableList<LocationCluster>>(columns) }
    }

    fun add(point: LocationCluster) {
        // Coordinates outside the box are clamped into the border cells rather than rejected.
        val row = ((point.total - top) / cellSize).coerceIn(0, rows - 1)
        val column = ((point.rank - left) / cellSize).coerceIn(0, columns - 1)
        var points = grid[row][column]
        if (points == null) {
            points = LinkedList<LocationCluster>()
            grid[row][column] = points
        }
        points.add(point)
    }

    private fun forEachInCell(point: LocationCluster, row: Int, column: Int, block: (LocationCluster, Int) -> Unit) {
        val points = grid[row][column]
        if (points != null) {
            val iterator = points.iterator()
            while (iterator.hasNext()) {
                val other = iterator.next()
                // Flagged clusters are removed through the iterator, so they never reach block and
                // leave the cell for good.
                if (other.flagged) {
                    iterator.remove()
                } else {
                    val rankDiff = point.rank - other.rank
                    val totalDiff = point.total - other.total
                    val distanceSquared = totalDiff * totalDiff + rankDiff * rankDiff
                    val minDistance = point.mapRange + other.mapRange
                    // The comparison is strict, so clusters whose ranges exactly touch are not
                    // reported; block receives the squared distance, not the distance.
                    if (distanceSquared < minDistance * minDistance) {
                        block(other, distanceSquared)
                    }
                }
            }
        }
    }

    fun forEachNearby(point: LocationCluster, block: (LocationCluster, Int) -> Unit) {
        var row = ((point.total - top) / cellSize).coerceIn(0, rows - 1)
        var column = ((point.rank - left) / cellSize).coerceIn(0, columns - 1)
        forEachInCell(point, row, column, block)
        // A neighbouring cell is scanned only if the point lies within mapRange plus radius of the
        // shared edge.
        val reach = point.mapRange + radius
        val reachSquared = reach * reach
        val cellLeft = left + cellSize * column
        val cellTop = top + cellSize * row
        val curCell = Rect(cellLeft, cellTop, cellLeft + cellSize, cellTop + cellSize)
        val dLeft = point.rank - curCell.left
        val dLeftSquared = dLeft * dLeft
        val dTop = point.total - curCell.top
        val dTopSquared = dTop * dTop
        val dRight = point.rank - curCell.right
        val dRightSquared = dRight * dRight
        val dBottom = point.total - curCell.bottom
        val dBottomSquared = dBottom * dBottom
        // The cell directly above is scanned whenever the top edge is close enough; the two
        // diagonal cells also need the sum of both squared edge distances under the bound.
        if (row > 0 && dTopSquared < reachSquared) {
            if (column > 0 && dTopSquared + dLeftSquared < reachSquared) {
                forEachInCell(point, row - 1, column - 1, block)
            }
            forEachInCell(point, row - 1, column, block)
            if (column < columns - 1 && dTopSquared + dRightSquared < reachSquared) {
                forEachInCell(point, row - 1, column + 1, block)
            }
        }
        if (column > 0 && dLeftSquared < reachSquared) {
            forEachInCell(point, row, column - 1, block)
        }
        if (column < columns - 1 && dRightSquared < reachSquared) {
            forEachInCell(point, row, column + 1, block)
        }
        if (row < rows - 1 && dBottomSquared < reachSquared) {
            if (column > 0 && dLeftSquared + dBottomSquared < reachSquared) {
                forEachInCell(point, row + 1, column - 1, block)
            }
            forEachInCell(point, row + 1, column, block)
            if (column < columns - 1 && dBottomSquared + dRightSquared < reachSquared) forEachInCell(point, row + 1, column + 1, block)
        }
    }
}
