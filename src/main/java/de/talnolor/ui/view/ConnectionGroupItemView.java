/*
 * A selectable row showing a connection group's icon, its name and, optionally, the group's
 * shortest duration and fewest transfers. Constructor flags decide which metrics appear.
 * onFinishInflate finds the child views and binds once without data, and setMetrics rebinds with a
 * GroupStateSnapshot. setSelectionGroup must be called before binding for the icon and name to
 * appear. Each bind also refreshes the content description from the group name and the last
 * duration text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.GroupStateSnapshot;
import androidx.core.content.ContextCompat;

public class ConnectionGroupItemView extends LinearLayout {

    /**
     * Resolves drawables by name. For groupIcon "bus" it tries haf_bus_normal, then haf_bus, and
     * uses haf_bus_inv for the selected and pressed states when that exists. If neither base name
     * resolves, it logs and returns a broken-file drawable.
     */
    public static Drawable getGroupIcon(Context context, String groupIcon) {
        final String resName = "haf_" + groupIcon + "_normal";
        Drawable icon = GraphicUtils.getDrawableByName(context, resName);
        if (icon == null)
            icon = GraphicUtils.getDrawableByName(context, "haf_" + groupIcon);

        if (icon != null) {
            StateListDrawable stated = new StateListDrawable();

            Drawable inv = GraphicUtils.getDrawableByName(context, "haf_" + groupIcon + "_inv");
            if (inv != null) {
                stated.addState(new int[]{android.R.attr.state_selected}, inv);
                stated.addState(new int[]{android.R.attr.state_pressed}, inv);
            }
            // StateListDrawable picks the first matching entry, so the wildcard must come last or
            // it would shadow the inverted variant.
            stated.addState(StateSet.WILD_CARD, icon);

            return stated;
        }
        else {
            // The message names only the _normal resource, not the fallback name that was also
            // tried.
            Log.i("ConnGroupItemView", "Could not find connection group icon '" + resName + "'");
            return ContextCompat.getDrawable(context, de.talnolor.spf.R.drawable.haf_file_broken);
        }

    }

    public ImageView iconView;
    public TextView durationView;
    public TextView changesView;
    public TextView nameView;
    public boolean showDuration;
    public boolean showChanges;
    /**
     * True only when both duration and changes are switched off. It hides the metrics area in
     * bindMetrics.
     */
    public boolean hideItem;
    /**
     * Last formatted minimum duration, used in the content description. It starts empty and keeps
     * its value when later data lacks a duration.
     */
    public String durationText = "";
    public SelectionGroupConfiguration selectionGroup;
    public Context context;

    public ConnectionGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ConnectionGroupItemView, 0, 0);
        try {
            Resources resources = getContext().getResources();
            // Attributes are read by raw index: 1 is duration, 0 is changes. Each falls back to a
            // boolean resource when absent.
            showDuration = a.getBoolean(1, resources.getBoolean(R.bool.haf_connection_group_show_duration));
            showChanges = a.getBoolean(0, resources.getBoolean(R.bool.haf_connection_group_show_changes));
            hideItem = !showChanges && !showDuration;
        }
        finally {
            a.recycle();
        }
        this.context = context;

        // The default toggle background is applied only when XML gave none.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.haf_button_complex_toggle);
        }
    }

    public final void updateContentDescription() {
        String groupName = selectionGroup == null ? null : selectionGroup.getName();
        if (groupName != null) {
            // durationText may be empty or left over from an earlier bind.
            setContentDescription(context.getString(de.talnolor.spf.R.string.haf_descr_conn_cluster, groupName, durationText));
        }
        else {
            setContentDescription(null);
        }
    }

    public final void bindMetrics(GroupStateSnapshot data) {
        // Without a group or a group icon, the icon view gets a null drawable.
        Drawable icon = selectionGroup != null && selectionGroup.getIcon() != null ? getGroupIcon(context, selectionGroup.getIcon()) : null;
        ViewUtils.setImageDrawable(iconView, GraphicUtils.invalidateVectorCache(icon, true));
        // With null data, the duration and changes views and durationText are left as they were.
        if (data != null) {
            // transit stats
            ViewUtils.setTextAndVisible(durationView, data.formatMinDuration(context), showDuration);
            ViewUtils.setTextAndVisible(changesView, data.formatMinTransfers(context), showChanges);
            // The long text form is kept for the spoken description, separate from the short text
            // shown in durationView.
            if (data.getMinDuration() != null) {
                durationText = StringUtils.formatDurationPdb(getContext(), data.getMinDuration(), StringUtils.DurationFormatType.LONG);
            }
        }
        if (nameView != null) {
            String name = selectionGroup == null ? null : selectionGroup.getName();
            // "--" stands in when no group or group name is set.
            nameView.setText(name == null ? "--" : name);
        }
        // hide the metrics area if neither duration nor changes are shown
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.text_conngroupitem), !hideItem);
        // The metrics text block and the spacer are hidden together, so no empty gap is left.
        ViewUtils.setVisible(findViewById(de.talnolor.R.id.spacer), !hideItem);
        updateContentDescription();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview, where these ids and resources may not resolve.
        if (isInEditMode()) {
            return;
        }
        // find views
        iconView = findViewById(de.talnolor.spf.R.id.image_conngroupitem_icon);
        durationView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_duration);
        changesView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_changes);
        nameView = findViewById(de.talnolor.spf.R.id.text_conngroupitem_name);
        // The first bind without data sets the icon and name before any metrics arrive.
        bindMetrics(null);
    }

    public void setMetrics(GroupStateSnapshot data) {
        bindMetrics(data);
    }

    public void setSelectionGroup(SelectionGroupConfiguration group) {
        // Does not rebind. Call setMetrics afterwards to show the new group.
        this.selectionGroup = group;
    }
}
