package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A hint shown over the map: a notification view tagged with its type in the screen's hint
 * container (see MapScreenOfflineNotice), shown by show() and taken away by hide(). Must be used on
 * the main thread.
 */
public class MapHint {
    public final TalnolorDataTypes.MapHintType type;
    public String text;
    public Context context;
    public ViewGroup container;
    public MapViewModel mapViewModel;
    private View view;

    public MapHint(TalnolorDataTypes.MapHintType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MapHint(Context context, ViewGroup container, TalnolorDataTypes.MapHintType type, MapViewModel mapViewModel) {
        this(type, "");
        this.context = context;
        this.container = container;
        this.mapViewModel = mapViewModel;
    }

    public void show() {
        if (container == null || view != null) {
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, container, false);
        view.setTag(type);
        ((TextView) view.findViewById(R.id.map_notification_text)).setText(text);
        container.addView(view);
    }

    public void hide() {
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }
}
