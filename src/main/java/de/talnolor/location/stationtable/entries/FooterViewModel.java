/*
 * Backs the footer of the station table through data binding (BaseObservable), holding scroll,
 * print and legend state plus a footer message adapter. Each setter compares the new value with
 * the stored one and fires a property change only on a real change. The countdown, grouping and
 * entry-information setters all funnel into updateLegend, which rebuilds the legend text from the
 * four flags. Click handling is delegated to optional listeners passed in the constructor.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.app.config.profile.ProfileRegistry;
import de.talnolor.data.DepartureBoard;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.adapter.BasicFooterAdapter;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.adapter.StationBoardFooterAdapter;
import de.talnolor.ui.listener.FooterMessageClickListener;
import de.talnolor.ui.view.MessageClickListener;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.TimeUtils;

/**
 * ViewModel for a footer of the new station table
 */
@KeepViewModel
public class FooterViewModel extends BaseObservable {

    private final Context context;
    private final View.OnClickListener laterClickListener;
    private final View.OnClickListener printClickListener;
    private final FooterMessageClickListener messageClickListener;
    /**
     * Null until setStationTable is called, so the bound getter returns null before then.
     */
    private MessageAdapter messageAdapter;

    private boolean scrollButtonVisible;
    private CharSequence scrollButtonText;
    private boolean print2WebUpdateVisible;
    private boolean print2WebButtonsEnabled;
    private boolean print2WebDownloadVisible;

    private boolean showCountdown;
    private boolean showDayOfSearch;
    private boolean countdown;
    private boolean grouped;
    /**
     * Null until updateLegend first runs; TextUtils.isEmpty treats null as empty, so the legend
     * starts hidden.
     */
    private CharSequence legendText;

    public FooterViewModel(@NonNull Context context, @Nullable View.OnClickListener laterClickListener, @Nullable View.OnClickListener printClickListener) {
        this.context = context;
        this.laterClickListener = laterClickListener;
        this.printClickListener = printClickListener;
        messageClickListener = new FooterMessageClickListener(context);
    }

    // Chooses the footer message adapter depending on the station table variant
    public void setStationTable(@Nullable DepartureBoard departureBoard) {
        // The adapter type depends on the global new-station-table setting read at call time. Only
        // the new variant loads a footer resource from the profile registry.
        if (AppSettings.getInstance().isNewStationTable()) {
            messageAdapter = new StationBoardFooterAdapter<>(context, ProfileRegistry.get(context).getResource("StationBoardFooter"), departureBoard);
        } else {
            messageAdapter = new BasicFooterAdapter<>(context, departureBoard);
        }
        notifyPropertyChanged(77);
    }

    public CharSequence getNoteText() {
        // Not @Bindable and read fresh from the formatter on every call, so it is never notified.
        return TimeFormatter.getNoteText(context);
    }

    @Bindable
    public boolean isScrollButtonVisible() {
        return scrollButtonVisible;
    }

    public void setScrollButtonVisible(boolean scrollButtonVisible) {
        if (this.scrollButtonVisible != scrollButtonVisible) {
            this.scrollButtonVisible = scrollButtonVisible;
            notifyPropertyChanged(31);
        }
    }

    @Bindable
    public CharSequence getScrollButtonText() {
        return scrollButtonText;
    }

    public void setScrollButtonText(CharSequence scrollButtonText) {
        // A stored null always counts as a change, so the first call notifies even when it passes
        // null.
        if (this.scrollButtonText == null || !this.scrollButtonText.equals(scrollButtonText)) {
            this.scrollButtonText = scrollButtonText;
            notifyPropertyChanged(73);
        }
    }

    /**
     * The later-button listener is optional; a null listener makes this click do nothing.
     */
    public void onLaterButtonClick(View view) {
        if (laterClickListener != null) {
            laterClickListener.onClick(view);
        }
    }

    public void setPrint2WebUpdateVisible(boolean visible) {
        if(print2WebUpdateVisible != visible) {
            print2WebUpdateVisible = visible;
            notifyPropertyChanged(51);
        }
    }

    @Bindable
    public boolean isPrint2WebUpdateVisible() {
        return print2WebUpdateVisible;
    }

    public void setPrint2WebDownloadVisible(boolean visible) {
        if(print2WebDownloadVisible != visible) {
            print2WebDownloadVisible = visible;
            notifyPropertyChanged(55);
        }
    }

    @Bindable
    public boolean isPrint2WebButtonsEnabled() {
        return print2WebButtonsEnabled;
    }

    public void setPrint2WebButtonsEnabled(boolean enabled) {
        if(print2WebButtonsEnabled != enabled) {
            print2WebButtonsEnabled = enabled;
            notifyPropertyChanged(9);
        }
    }

    @Bindable
    public boolean isPrint2WebDownloadVisible() {
        return print2WebDownloadVisible;
    }

    public void onPrint2WebClicked(View view) {
        if (printClickListener != null) {
            printClickListener.onClick(view);
        }
    }

    public void setCountdown(boolean countdown) {
        if(this.countdown != countdown) {
            this.countdown = countdown;
            updateLegend();
        }
    }

    public void setGrouped(boolean grouped) {
        if(this.grouped != grouped) {
            this.grouped = grouped;
            updateLegend();
        }
    }

    public void setEntryInformation(boolean hasDayInformations, boolean hasTimeInformation) {
        // Both flags are stored together, and the legend is rebuilt only if at least one of them
        // differs from the stored value.
        if(this.showDayOfSearch != hasDayInformations || this.showCountdown != hasTimeInformation) {
            showDayOfSearch = hasDayInformations;
            showCountdown = hasTimeInformation;

            updateLegend();
        }
    }

    private void updateLegend() {
        legendText = "";
        // The day-of-search line appears only when the entries have day information and the table
        // is grouped. An ungrouped table never shows it.
        if(showDayOfSearch && grouped) {
            legendText = TimeUtils.getDayOfSearchText(context) + context.getString(R.string.haf_note_day_of_search);
        }

        if(showCountdown && countdown) {
            // The newline separator is added only when a day line already exists. With both parts
            // the result is "day text + note\ncountdown text"; with countdown alone it is just the
            // countdown text, with no leading newline.
            final CharSequence[] charSequences = {legendText, TextUtils.isEmpty(legendText)? "" : "\n", TimeUtils.getCountdownText(context)};
            legendText = TextUtils.concat(charSequences);
        }

        // Two property changes are fired so that bindings of both the text and its derived
        // visibility re-read their values.
        notifyPropertyChanged(17);
        notifyPropertyChanged(85);
    }

    @Bindable
    public CharSequence getLegendText() {
        return legendText;
    }

    @Bindable
    public boolean isLegendTextVisible() {
        // Computed from legendText on each read rather than stored, so it always matches the
        // current text.
        return !TextUtils.isEmpty(legendText);
    }

    @Bindable
    public MessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public MessageClickListener getMessageClickListener() {
        return messageClickListener;
    }

}
