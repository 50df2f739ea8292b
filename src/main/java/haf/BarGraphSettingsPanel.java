/*
 * Binds a panel of seek bars and one switch to the shared BarGraphRatingParameters instance. The
 * constructor finds each control under parent, shows the current values as text, sets each present
 * seek bar's range and position, and attaches one SeekChangeListener to all of them. When the user
 * releases a bar, the listener tells the bars apart by view id, writes the new value into the
 * parameters, refreshes the matching text and asks the adapter to redraw. The switch does the same
 * for the full-width flag. Three penalties use a logarithmic 0 to 100000 scale, two use a linear 0
 * to 100 scale, and the bar width uses 0 to 50.
 */
package haf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BarGraphRatingParameters;
import de.talnolor.utils.ViewUtils;
import talnolor.ConnectionOverviewAdapter;

import java.util.Locale;

public final class BarGraphSettingsPanel {
    public final ConnectionOverviewAdapter adapter;
    public SeekBar globalSeekBar;
    public TextView globalText;
    public SeekBar minBarWidthSeekBar;
    public TextView minBarWidthText;
    public SeekBar monoSeekBar;
    public TextView monoText;
    public SeekBar noLabelSeekBar;
    public TextView noLabelText;
    public SeekBar overlapSeekBar;
    public TextView overlapText;
    public LinearLayout penaltyEditorView;
    public final ViewGroup parent;
    public SeekBar sectionSeekBar;
    public TextView sectionText;
    public SwitchMaterial useFullWidthSwitch;

    /**
     * Keeps the full-width flag in step with the switch and redraws through the adapter on each
     * toggle.
     */
    public final class FullWidthCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BarGraphRatingParameters.getInstance().setUseFullWidth(isChecked);
            BarGraphSettingsPanel.this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * One instance serves all six seek bars. It ignores drag progress and acts only on release, so
     * the parameters and the adapter are touched once per gesture rather than once per step.
     */
    public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
        // Maps the linear seek bar progress back onto the logarithmic penalty scale
        public final int penaltyFromProgress(int progress) {
            // minLog is log 1 = 0, so the result is exp(ln 100000 × (progress − 1) / 99999).
            // Progress 1 gives 1, 50000 gives exp(5.756) ≈ 316, and 100000 gives 100000.
            double minLog = Math.log(1.0);
            return (int) Math.exp((Math.log(100000.0) - minLog) * ((double) (progress - 1) + minLog) / 99999.0);
        }

        /**
         * Left empty, so neither mid-drag movement nor the constructor's setProgress calls write
         * anything.
         */
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // The value is read from the bar on release. The branch chosen by view id decides how
            // progress becomes a parameter, and each branch then reads the stored value back from
            // the parameters into its text view.
            int progress = seekBar.getProgress();
            int seekId = seekBar.getId();
            if (seekId == de.talnolor.android.R.id.seek_overlap_editor) {
                // Progress 0 is stored directly as a penalty of 0. Any positive progress goes
                // through the logarithmic mapping, whose smallest result is 1.
                if(progress > 0) {
                    BarGraphRatingParameters.getInstance().setOverlapPenalty(this.penaltyFromProgress(progress));
                } else {
                    BarGraphRatingParameters.getInstance().setOverlapPenalty(progress);
                }
                BarGraphSettingsPanel.this.overlapText.setText(String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getOverlapPenalty()));
            } else if (seekId == de.talnolor.android.R.id.seek_no_label_editor) {
                if(progress > 0) {
                    BarGraphRatingParameters.getInstance().setNoLabelPenalty(this.penaltyFromProgress(progress));
                } else {
                    BarGraphRatingParameters.getInstance().setNoLabelPenalty(progress);
                }
                BarGraphSettingsPanel.this.noLabelText.setText(String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getNoLabelPenalty()));
            } else if (seekId == de.talnolor.android.R.id.seek_mono_editor) {
                if(progress > 0) {
                    BarGraphRatingParameters.getInstance().setNonMonotonicPenalty(this.penaltyFromProgress(progress));
                } else {
                    BarGraphRatingParameters.getInstance().setNonMonotonicPenalty(progress);
                }
                BarGraphSettingsPanel.this.monoText.setText(String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getNonMonotonicPenalty()));
            } else if (seekId == de.talnolor.android.R.id.seek_section_prop_editor) {
                // The section and global penalties are linear, so progress 0–100 is stored as it
                // is.
                BarGraphRatingParameters.getInstance().setSectionNonProportionalPenalty(progress);
                BarGraphSettingsPanel.this.sectionText.setText(String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getSectionNonProportionalPenalty()));
            } else if (seekId == de.talnolor.android.R.id.seek_global_prop_editor) {
                BarGraphRatingParameters.getInstance().setGlobalNonProportionalPenalty(progress);
                BarGraphSettingsPanel.this.globalText.setText(String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getGlobalNonProportionalPenalty()));
            } else if (seekId == de.talnolor.android.R.id.seek_min_bar_width_editor) {
                BarGraphRatingParameters.getInstance().setMinimumVisibleBarWidth((float)progress);
                // The stored width is shown through AppUtils.pxToDp with one decimal and a dp
                // suffix.
                BarGraphSettingsPanel.this.minBarWidthText.setText(String.format(Locale.getDefault(), "%2.1fdp", AppUtils.pxToDp(BarGraphSettingsPanel.this.parent.getContext(), BarGraphRatingParameters.getInstance().getMinimumVisibleBarWidth())));
            }

            // Runs after every release, even for an id that no branch matches, so the adapter
            // redraws with the latest parameters.
            BarGraphSettingsPanel.this.adapter.notifyDataSetChanged();
        }
    }

    public BarGraphSettingsPanel(ViewGroup parent, ConnectionOverviewAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;

        Context context = parent.getContext();
        // The default width is set from the dimension resource before any getter below reads the
        // minimum width.
        BarGraphRatingParameters.getInstance().setDefaultMinimumVisibleBarWidth(context.getResources().getDimension(R.dimen.haf_hperl_min_bar_width));

        this.penaltyEditorView = (LinearLayout)this.parent.findViewById(de.talnolor.android.R.id.penalty_editor_view);

        this.overlapSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_overlap_editor);
        this.noLabelSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_no_label_editor);
        this.monoSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_mono_editor);
        this.sectionSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_section_prop_editor);
        this.globalSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_global_prop_editor);
        this.minBarWidthSeekBar = parent.findViewById(de.talnolor.android.R.id.seek_min_bar_width_editor);

        this.overlapText = parent.findViewById(de.talnolor.android.R.id.text_seek_overlap);
        this.noLabelText = parent.findViewById(de.talnolor.android.R.id.text_seek_no_label);
        this.monoText = parent.findViewById(de.talnolor.android.R.id.text_seek_mono);
        this.sectionText = parent.findViewById(de.talnolor.android.R.id.text_seek_section);
        this.globalText = parent.findViewById(de.talnolor.android.R.id.text_seek_global);
        this.minBarWidthText = parent.findViewById(de.talnolor.android.R.id.text_seek_min_bar_width);

        this.useFullWidthSwitch = parent.findViewById(de.talnolor.android.R.id.switch_signets_use_full_width);

        ViewUtils.setText(overlapText, String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getOverlapPenalty()));
        ViewUtils.setText(noLabelText, String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getNoLabelPenalty()));
        ViewUtils.setText(monoText, String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getNonMonotonicPenalty()));
        ViewUtils.setText(sectionText, String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getSectionNonProportionalPenalty()));
        ViewUtils.setText(globalText, String.format(Locale.getDefault(), "%d", BarGraphRatingParameters.getInstance().getGlobalNonProportionalPenalty()));
        ViewUtils.setText(minBarWidthText, String.format(Locale.getDefault(), "%2.1fdp", AppUtils.pxToDp(parent.getContext(), BarGraphRatingParameters.getInstance().getMinimumVisibleBarWidth())));

        // A single listener is shared because onStopTrackingTouch tells the bars apart by id. Each
        // bar is configured only if the layout contains it.
        SeekBar.OnSeekBarChangeListener listener = new SeekChangeListener();
        if(overlapSeekBar != null) {
            this.overlapSeekBar.setOnSeekBarChangeListener(listener);
            // A max of 100000 matches the logarithmic scale of penaltyFromProgress and
            // progressFromPenalty.
            this.overlapSeekBar.setMax(100000);
            this.overlapSeekBar.setProgress(progressFromPenalty(BarGraphRatingParameters.getInstance().getOverlapPenalty()));
        }
        if(noLabelSeekBar != null) {
            this.noLabelSeekBar.setOnSeekBarChangeListener(listener);
            this.noLabelSeekBar.setMax(100000);
            this.noLabelSeekBar.setProgress(progressFromPenalty(BarGraphRatingParameters.getInstance().getNoLabelPenalty()));
        }
        if(monoSeekBar != null) {
            this.monoSeekBar.setOnSeekBarChangeListener(listener);
            this.monoSeekBar.setMax(100000);
            this.monoSeekBar.setProgress(progressFromPenalty(BarGraphRatingParameters.getInstance().getNonMonotonicPenalty()));
        }
        if(sectionSeekBar != null) {
            this.sectionSeekBar.setOnSeekBarChangeListener(listener);
            // Linear scale: the stored penalty is the progress itself.
            this.sectionSeekBar.setMax(100);
            this.sectionSeekBar.setProgress(BarGraphRatingParameters.getInstance().getSectionNonProportionalPenalty());
        }
        if(globalSeekBar != null) {
            this.globalSeekBar.setOnSeekBarChangeListener(listener);
            this.globalSeekBar.setMax(100);
            this.globalSeekBar.setProgress(BarGraphRatingParameters.getInstance().getGlobalNonProportionalPenalty());
        }
        if(minBarWidthSeekBar != null) {
            this.minBarWidthSeekBar.setOnSeekBarChangeListener(listener);
            this.minBarWidthSeekBar.setMax(50);
            // The stored width is truncated to a whole number to become the starting progress.
            this.minBarWidthSeekBar.setProgress((int) BarGraphRatingParameters.getInstance().getMinimumVisibleBarWidth());
        }

        if(useFullWidthSwitch != null) {
            // The switch is checked before the listener is attached, so restoring the stored state
            // neither fires FullWidthCheckListener nor redraws the adapter.
            this.useFullWidthSwitch.setChecked(BarGraphRatingParameters.getInstance().isUseFullWidth());
            this.useFullWidthSwitch.setOnCheckedChangeListener(new FullWidthCheckListener());
        }
    }

    // Maps a penalty onto the seek bar's logarithmic scale
    public static int progressFromPenalty(int penalty) {
        if(penalty <= 1) {
            return 0;
        }

        // Penalties of 1 or less map to 0. Otherwise the cast truncates the percentage before the
        // multiplication by 1000, so progress lands on a multiple of 1000. Penalty 316 gives 49.99
        // → 49 → 49000, and 100000 gives 100000.
        return (int)(100.0 * Math.log(penalty) / Math.log(100000)) * 1000;
    }
}
