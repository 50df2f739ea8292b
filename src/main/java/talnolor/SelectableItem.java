/*
 * Abstract tree node wrapping a value with selection and enabled state, a tag and a listener;
 * subclasses supply title, icons, order and display flags.
 */
package talnolor;

import android.graphics.drawable.Drawable;

public abstract class SelectableItem<T> extends TreeAdapter.ValueTreeNode<T> {
	public Tag tag;
	public boolean selected;
	public boolean enabled;

	public Listener<T> listener;


	public SelectableItem(T value) {
		super(2, value);
	}

	@Override
	public boolean isSameContent(TreeAdapter.TreeNode treeNode) {
		// Content equality compares only selected and enabled, so changes to title, icon or other
		// data are not seen here; any node that is not a SelectableItem never matches.
		if (treeNode instanceof SelectableItem) {
			SelectableItem<?> other = (SelectableItem<?>) treeNode;
			return selected == other.selected && enabled == other.enabled;
		}
		return false;
	}

	abstract public String getTitle();

	abstract public CharSequence getSubtitle();

	abstract public String getCategory();

	abstract public String getKey();

	abstract public int getOrder();

	abstract public CharSequence getDescription();

	abstract public String getSummary();

	abstract public int getIconRes();

	abstract public Drawable getIcon();

	abstract public int getCount();

	abstract public boolean isHighlighted();

	abstract public boolean isVisible();

	abstract public boolean isPinned();

	abstract public int getColor();

	abstract public boolean isClickable();

	abstract public boolean isExpanded();

	abstract public boolean isRemovable();

	/**
	 * Callbacks carrying the wrapped value for selection, change, click, long click and dismissal.
	 */
	public interface Listener<T> {
		void onSelected(T item);

		void onChange(T item);

		void onClick(T item);

		void onDismiss(T item);

		void onLongClick(T item);
	}

	public interface Tag {
	}
}
