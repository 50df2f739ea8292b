/*
 * On a long press, shows a popup menu for a history item view and hands menu clicks to a callback
 * bound to that same view. The listener keeps no state besides the view, so one instance serves
 * exactly one item.
 */
package talnolor;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.android.R;
import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemLongClickListener implements View.OnLongClickListener
{
   public final HistoryItemView historyItemView;

   public HistoryItemLongClickListener(HistoryItemView historyItemView)
   {
      this.historyItemView = historyItemView;
   }

   @Override
   public final boolean onLongClick(View v)
   {
      Context context = historyItemView.getContext();
      PopupMenu popup = new PopupMenu(context, historyItemView);

      popup.getMenuInflater().inflate(R.menu.haf_history_item_menu,
            popup.getMenu());

      MenuItem deleteItem =
            popup.getMenu().findItem(de.talnolor.spf.R.id.button_delete_history_item);
      // The delete entry is shown only when deletion is allowed and swipe-to-delete is off, so the
      // two delete paths never appear together.
      if (deleteItem != null)
      {
         deleteItem.setVisible(this.historyItemView.deleteAllowed
               && !this.historyItemView.swipeToDeleteEnabled);
      }

      // If hiding leaves no visible entry, no popup appears, but the press is still reported as
      // consumed.
      if (popup.getMenu().hasVisibleItems())
      {
         popup.setOnMenuItemClickListener(new HistoryItemMenuCallback(this.historyItemView));
         popup.show();
      }

      return true;
   }
}
