/*
 * Holds the anchor-based layout settings for one item: edge and center anchors with presence
 * flags, size, weight, order, a fixed flag, a parent anchor and child anchors.
 */
package talnolor;

import java.util.ArrayList;

public final class LayoutParams {
	public float weight = 0.0F;
	public Anchor left;
	public Anchor top;
	public Anchor right;
	public Anchor bottom;
	public Anchor horizontalCenter;
	public Anchor verticalCenter;
	public int width;
	public int height;
	public int order;
	public boolean hasLeft;
	public boolean hasTop;
	public boolean hasRight;
	public boolean hasBottom;
	public boolean fixed;
	public Anchor parent;
	public ArrayList<Anchor> children;

	/**
	 * Only parent, order and fixed are set here; the anchors and children stay null and weight
	 * stays 0 until assigned.
	 */
	public LayoutParams(Anchor parent, int order, boolean fixed) {
		this.parent = parent;
		this.order = order;
		this.fixed = fixed;
	}
}
