/*
 * A bottom navigation tab that inflates its own layout, reads its top paddings and a label scale
 * factor from resources, and animates the label's scale when selection changes. The label shrinks
 * to animationScale on an animated deselect and grows back to full size on an animated select,
 * before the base class handles the rest of each change.
 */
package talnolor;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public final class FixedBottomNavigationItem extends BottomNavigationTab {
   public float animationScale;

   public FixedBottomNavigationItem(Context context) {
      super(context);
   }

   @Override
   public final void initLayout() {
      this.selectedPadding = this.getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
      this.unselectedPadding = this.getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);
      View root = LayoutInflater.from(this.getContext()).inflate(de.talnolor.android.R.layout.haf_fixed_bottom_navigation_item, this, true);
      this.container = root.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_container);
      this.labelView = (TextView)root.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_title);
      this.iconView = (ImageView)root.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_icon);
      TypedValue sc = new TypedValue();
      // The scale is a float dimension, so it is read through a TypedValue with references
      // resolved, not as an integer like the paddings.
      this.getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, sc, true);
      this.animationScale = sc.getFloat();
      // The base initLayout runs last, after the container, label, icon and paddings are set.
      super.initLayout();
   }

   @Override
   public final void select(final int duration, boolean animate) {
      if (animate) {
         this.labelView.animate().scaleX(1.0F).scaleY(1.0F).setDuration((long)duration).start();
      }
      super.select(duration, animate);
   }

   @Override
   public final void deselect(final int duration, boolean animate) {
      if (animate) {
         // With animationScale 0.8 the label shrinks to 80 percent over duration milliseconds; if
         // animate is false the scale is left unchanged.
         this.labelView.animate().scaleX(this.animationScale).scaleY(this.animationScale).setDuration((long)duration).start();
      }
      super.deselect(duration, animate);
   }
}
