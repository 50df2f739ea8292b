/*
 * A RecyclerView adapter listing history locations for drag and drop, optionally headed by a row
 * for the current position. When currentLocation is set it takes position 0 and every history row
 * shifts down by one, which getItemCount, getItemViewType and HistoryViewHolder.bind all account
 * for. Each row stores its Location as a view tag under tag_drag_and_drop and routes clicks
 * through listener to the owning DragAndDropFragment's location callback, with a permission check
 * first for the current-position row. DiffCallback and OffsetListCallback let list changes be
 * diffed and reported at mapped adapter positions.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.ui.draganddrop.view.DragAndDropCurrentPositionItemView;
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.material.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public final class LocationAdapter extends RecyclerView.Adapter {
   public final Context context;
   /**
    * History entries only, cast to HistoryItem when bound and diffed; the current-position row is
    * not in this list.
    */
   public final ArrayList items = new ArrayList();
   /**
    * Set by the owner; while it is null, clicks on rows do nothing.
    */
   public Listener listener;
   /**
    * Non-null adds one leading row; its presence is read afresh by getItemCount, getItemViewType
    * and bind.
    */
   public Location currentLocation;

   public LocationAdapter(Context context) {
      this.context = context;
   }

   @Override
   public final int getItemCount() {
      int count = this.items.size();
      byte extra;
      if(this.currentLocation != null) {
         extra = 1;
      } else {
         extra = 0;
      }

      // For 3 history items and a current location this gives 4 rows.
      return count + extra;
   }

   @Override
   public final int getItemViewType(int position) {
      int viewType = 0;
      // Only position 0 with a current location gets type 1; every other row, and row 0 when there
      // is none, is a history row of type 0.
      if(position == 0 && this.currentLocation != null) {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      LocationAdapter.ViewHolder itemHolder = (LocationAdapter.ViewHolder)holder;
      // Binding is left to the holder, which reads the adapter's fields itself.
      itemHolder.bind(position);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder;
      // Type 1 inflates the current-position layout; each holder casts its view to the matching
      // item view class, so the layouts must have those root views.
      if(viewType == 1) {
         View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_list_item_currentpos_drag_and_drop, parent, false);
         holder = new LocationAdapter.CurrentPositionViewHolder(view);
      } else {
         View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_list_item_history_drag_and_drop, parent, false);
         holder = new LocationAdapter.HistoryViewHolder(view);
      }

      return (RecyclerView.ViewHolder)holder;
   }

   public interface Listener {
   }

   /**
    * Told the location picked in the list; fromHistory is true for a history entry and false for
    * the current position.
    */
   public interface OnLocationClickListener {
      void onLocationClicked(Location location, boolean fromHistory);
   }

   /**
    * Compares two lists of HistoryItem for DiffUtil; positions index the lists directly, without
    * the current-position offset.
    */
   public static final class DiffCallback extends DiffUtil.Callback {
      public final List newItems;
      public final List oldItems;

      public DiffCallback(ArrayList oldItems, List newItems) {
         this.oldItems = oldItems;
         this.newItems = newItems;
      }

      @Override
      public final boolean areContentsTheSame(int oldPosition, int newPosition) {
         // Contents match only when the favorite flag agrees and the SmartLocation data is equal,
         // so toggling a favorite alone counts as a change.
         HistoryItem oldItem = (HistoryItem)this.oldItems.get(oldPosition);
         HistoryItem newItem = (HistoryItem)this.newItems.get(newPosition);
         boolean oldFavorite = oldItem.isFavorite();
         boolean notSame = false;
         boolean same = notSame;
         if(oldFavorite == newItem.isFavorite()) {
            same = notSame;
            if(((SmartLocation)oldItem.getData()).equals(newItem.getData())) {
               same = true;
            }
         }

         return same;
      }

      @Override
      public final boolean areItemsTheSame(int oldPosition, int newPosition) {
         HistoryItem oldItem = (HistoryItem)this.oldItems.get(oldPosition);
         HistoryItem newItem = (HistoryItem)this.newItems.get(newPosition);
         // Identity is the item key; getKey must not return null for the old item.
         return oldItem.getKey().equals(newItem.getKey());
      }

      @Override
      public final int getNewListSize() {
         return this.newItems.size();
      }

      @Override
      public final int getOldListSize() {
         return this.oldItems.size();
      }
   }

   public final class CurrentPositionViewHolder extends LocationAdapter.ViewHolder {
      public DragAndDropCurrentPositionItemView currentPositionView;

      public CurrentPositionViewHolder(View view) {
         super(view);
         this.currentPositionView = (DragAndDropCurrentPositionItemView)view;
      }

      @Override
      public final void bind(int position) {
         // The tag carries the current Location so code reading tag_drag_and_drop from this view
         // gets it; the icon and location are set again on each bind because views are recycled.
         this.currentPositionView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, LocationAdapter.this.currentLocation);
         ViewUtils.setImageResource(this.currentPositionView.icon, R.drawable.haf_request_currpos);
         this.currentPositionView.setLocation(LocationAdapter.this.currentLocation);
         // A new listener is made on each bind; it reads currentLocation when clicked, not when
         // bound.
         this.currentPositionView.setOnClickListener(new LocationAdapter.CurrentPositionClickListener());
      }
   }

   public final class HistoryViewHolder extends LocationAdapter.ViewHolder {
      public final DragAndDropHistoryItemView historyItemView;

      public HistoryViewHolder(View view) {
         super(view);
         this.historyItemView = (DragAndDropHistoryItemView)view;
      }

      @Override
      public final void bind(int position) {
         LocationAdapter adapter = LocationAdapter.this;
         // the current position row comes first when present
         if(adapter.currentLocation != null) {
            // With a current location, adapter position 2 thus binds items[1].
            --position;
         }

         adapter = LocationAdapter.this;
         HistoryItem item = (HistoryItem)adapter.items.get(position);
         DragAndDropHistoryItemView itemView = this.historyItemView;
         Context context = adapter.context;
         itemView.historyItem = item;
         View favoriteButton = itemView.favoriteButton;
         if(favoriteButton != null) {
            // favoriteButton is optional in the layout, hence the null checks here and below.
            favoriteButton.setOnClickListener(new ClickHandler(19, itemView));
         }

         itemView.location = (SmartLocation)item.getData();
         ViewUtils.setTextAndVisibility(itemView.titleView, itemView.location.getTitle());
         itemView.imageView.setImageDrawable(itemView.location.getDrawable(context));
         // Accessibility text is the title, a space, then haf_descr_favorite formatted with the
         // yes or no string chosen from the item's own favorite flag.
         StringBuilder description = new StringBuilder().append(itemView.location.getTitle()).append(" ");
         Context viewContext = itemView.getContext();
         Context stringContext;
         int favoriteText;
         if(itemView.historyItem.isFavorite()) {
            stringContext = itemView.getContext();
            favoriteText = de.talnolor.spf.R.string.haf_yes;
         } else {
            stringContext = itemView.getContext();
            favoriteText = de.talnolor.spf.R.string.haf_no;
         }

         Object[] formatArgs = new Object[]{stringContext.getString(favoriteText)};
         description.append(viewContext.getString(de.talnolor.spf.R.string.haf_descr_favorite, formatArgs));
         itemView.setContentDescription(description.toString());
         if(itemView.favoriteButton != null) {
            // The icon and its description follow History.isFavorite for the location, not the
            // item's flag used for the content description above.
            boolean favorite = History.isFavorite(itemView.location);
            Drawable icon;
            if(favorite) {
               icon = ContextCompat.getDrawable(itemView.getContext(), de.talnolor.spf.R.drawable.haf_ic_fav_active);
            } else {
               icon = ContextCompat.getDrawable(itemView.getContext(), de.talnolor.spf.R.drawable.haf_ic_fav);
            }

            String buttonDescription;
            if(favorite) {
               buttonDescription = itemView.getContext().getString(de.talnolor.spf.R.string.haf_descr_conn_remove_favorite);
            } else {
               buttonDescription = itemView.getContext().getString(de.talnolor.spf.R.string.haf_descr_conn_add_favorite);
            }

            itemView.favoriteButton.setImageDrawable(icon);
            itemView.favoriteButton.setContentDescription(buttonDescription);
         }

         // Tagged with the plain Location taken from the SmartLocation, like the current-position
         // row, which tags a Location too.
         this.historyItemView.setTag(de.talnolor.spf.R.id.tag_drag_and_drop, ((SmartLocation)item.getData()).getLocation());
         // A row click reports this item's location; clicks on the favorite button go to its own
         // handler set above.
         this.historyItemView.setOnClickListener(new LocationAdapter.FavoriteClickListener(item));
      }
   }

   /**
    * Forwards list updates to the adapter, mapping every position through toAdapterPosition first;
    * the size of the shift is left to subclasses.
    */
   public abstract static class OffsetListCallback implements ListUpdateCallback {
      public final RecyclerView.Adapter<?> adapter;

      public OffsetListCallback(LocationAdapter adapter) {
         this.adapter = adapter;
      }

      @Override
      public final void onChanged(int position, int count, Object payload) {
         position = this.toAdapterPosition(position);
         // Counts pass through unchanged; only the start position is mapped.
         this.adapter.notifyItemRangeChanged(position, count, payload);
      }

      @Override
      public final void onInserted(int position, int count) {
         position = this.toAdapterPosition(position);
         this.adapter.notifyItemRangeInserted(position, count);
      }

      @Override
      public final void onMoved(int fromPosition, int toPosition) {
         int from = this.toAdapterPosition(fromPosition);
         toPosition = this.toAdapterPosition(toPosition);
         this.adapter.notifyItemMoved(from, toPosition);
      }

      @Override
      public final void onRemoved(int position, int count) {
         position = this.toAdapterPosition(position);
         this.adapter.notifyItemRangeRemoved(position, count);
      }

      public abstract int toAdapterPosition(int position);
   }

   public final class FavoriteClickListener implements View.OnClickListener {
      public final HistoryItem item;

      public FavoriteClickListener(HistoryItem item) {
         this.item = item;
      }

      @Override
      public final void onClick(View view) {
         // Clicks are dropped while no listener is set or the fragment's locationCallback is null.
         if(LocationAdapter.this.listener != null) {
            HistoryItem clickedItem = this.item;
            // The chain assumes listener is a DragAndDropFragment.AdapterListener and the callback
            // a LocationClickWrapper; either cast throws otherwise.
            LocationAdapter.OnLocationClickListener callback = ((DragAndDropFragment.AdapterListener)LocationAdapter.this.listener).outer.locationCallback;
            if(callback != null) {
               Location location = ((SmartLocation)clickedItem.getData()).getLocation();
               Boolean fromHistory = Boolean.TRUE;
               ((LocationClickWrapper)callback).onLocationClicked(location, fromHistory);
            }
         }

      }
   }

   public final class CurrentPositionClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View view) {
         LocationAdapter adapter = LocationAdapter.this;
         if(adapter.listener != null) {
            // Read at click time, so a location set after binding is what gets reported.
            Location location = adapter.currentLocation;
            DragAndDropFragment.AdapterListener adapterListener = (DragAndDropFragment.AdapterListener)LocationAdapter.this.listener;
            DragAndDropFragment holder = adapterListener.outer;
            if(holder.locationCallback != null) {
               // Without all permissions the location is not reported; a snackbar with the
               // haf_permission_location texts is shown instead, its action handed to
               // ScreenButtonClickListener.
               if(holder.permissionChecker.areAllPermissionsGranted()) {
                  holder = adapterListener.outer;
                  ((LocationClickWrapper)holder.locationCallback).onLocationClicked(location, Boolean.FALSE);
               } else {
                  holder = adapterListener.outer;
                  Snackbar snackbar = SnackbarUtils.createSnackbar(holder.snackbarAnchor, de.talnolor.spf.R.string.haf_permission_location_snackbar, 0);
                  snackbar.setAction(de.talnolor.spf.R.string.haf_permission_location_snackbar_action, new ScreenButtonClickListener(19, holder));
                  snackbar.show();
               }
            }
         }

      }
   }

   /**
    * Base holder whose bind receives the raw adapter position; each subclass decides how to map it
    * to data.
    */
   public abstract static class ViewHolder extends RecyclerView.ViewHolder {
      public ViewHolder(View view) {
         super(view);
      }

      public abstract void bind(int position);
   }
}
