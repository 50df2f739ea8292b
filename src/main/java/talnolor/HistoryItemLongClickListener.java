package talnolor;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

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
      HistoryMenuPopup popup = new HistoryMenuPopup(context, historyItemView);

      (new CompatMenuInflater(context)).inflate(R.menu.haf_history_item_menu,
            popup.menu);

      MenuItem deleteItem =
            popup.menu.findItem(de.talnolor.spf.R.id.button_delete_history_item);
      // The item may be absent from the inflated menu, so it is null-checked.
      if (deleteItem != null)
      {
         // Delete appears in the menu only when deletion is allowed and swipe-to-delete is off.
         deleteItem.setVisible(this.historyItemView.deleteAllowed
               && !this.historyItemView.swipeToDeleteEnabled);
      }

      // The popup is shown only if some item is still visible.
      if (popup.menu.hasVisibleItems())
      {
         popup.callback = new HistoryItemMenuCallback(this.historyItemView);
         popup.menuPopupHelper.show();
      }

      // Always consumes the long click, even when no menu is shown.
      return true;
   }
}
