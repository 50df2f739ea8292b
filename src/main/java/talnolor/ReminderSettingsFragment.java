/*
 * Screen for choosing reminder lead times. onCreate resolves a ReminderSettingsViewModel from a
 * scope name passed in the arguments and registers a multiple-permission request launcher.
 * onCreateView wires each button that the layout contains to a click listener and observes
 * view-model LiveData to keep the button summaries current. showReminderPicker and
 * getReminderLabel turn minute values into text, with 0 meaning disabled. onDestroy unregisters
 * the launcher.
 */
package talnolor;

import androidx.activity.result.contract.ActivityResultContracts;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;
import androidx.activity.result.ActivityResultLauncher;

public class ReminderSettingsFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    public ReminderSettingsViewModel viewModel;
    public ActivityResultLauncher<String[]> activityResultLauncher;

    /**
     * reminderValues is an integer-array resource id of minute values. The listener receives the
     * index of the chosen entry, which lines up with that array; for example, {0, 5, 15} gives the
     * disabled text followed by two plural labels.
     */
    public final void showReminderPicker(int reminderValues, int title, DialogInterface.OnClickListener listener) {
        int[] reminderTimesInMinutes = getResources().getIntArray(reminderValues);
        String[] reminderTimesInText = new String[reminderTimesInMinutes.length];
        for (int i = 0; i < reminderTimesInMinutes.length; i++) {
            if (reminderTimesInMinutes[i] == 0) {
                reminderTimesInText[i] = getResources().getString(R.string.haf_push_reminder_disabled);
            } else {
                // The minute count both picks the plural form and fills the number into the text.
                reminderTimesInText[i] = getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, reminderTimesInMinutes[i], reminderTimesInMinutes[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title);
        builder.setItems(reminderTimesInText, listener);
        builder.show();
    }

    /**
     * Must produce the same text as the picker entries so that summaries match what was chosen.
     */
    public final String getReminderLabel(int minutesBefore) {
        if (minutesBefore == 0) {
            return getString(R.string.haf_push_reminder_disabled);
        } else {
            return getResources().getQuantityString(R.plurals.haf_push_reminder_x_min_before, minutesBefore, minutesBefore);
        }
    }

    /**
     * The title is set here, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(getString(R.string.haf_pushdialog_title_reminders));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment has to be created with the "ScopedViewModels.scopeName" argument; missing
        // arguments or a missing key make onCreate throw IllegalArgumentException.
        Bundle arguments = getArguments();
        String scopeName = null;
        if (arguments != null) {
            scopeName = arguments.getString("ScopedViewModels.scopeName");
        }
        if (scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }
        viewModel = ScopedViewModelsKt.scopedViewModelProvider(requireActivity(), this, scopeName).get(ReminderSettingsViewModel.class);

        // registerForActivityResult has to be called before the fragment is started, which is why
        // it happens in onCreate rather than in a click handler.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new DispatchingListener(24, this)::onActivityResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_reminder_settings, container, false);
        // Each lookup is null-checked, so a layout may leave out any of these buttons.
        ComplexButton boardReminderButton = root.findViewById(R.id.button_reminder_board);
        if (boardReminderButton != null) {
            boardReminderButton.setOnClickListener(new ReminderClickListener(this, 0));
            // Observing with the view lifecycle owner drops the observers when the view is
            // destroyed, so recreating the view does not stack duplicates.
            viewModel.boardReminder.observe(getViewLifecycleOwner(), new SummaryObserver(this, boardReminderButton, 0));
        }
        ComplexButton arrivalReminderButton = root.findViewById(R.id.button_reminder_change);
        if (arrivalReminderButton != null) {
            arrivalReminderButton.setOnClickListener(new ReminderActionListener(this, 0));
            viewModel.changeReminder.observe(getViewLifecycleOwner(), new DispatchingValueObserver(3, this, arrivalReminderButton));
        }
        ComplexButton leaveReminderButton = root.findViewById(R.id.button_reminder_leave);
        if (leaveReminderButton != null) {
            leaveReminderButton.setOnClickListener(new ReminderClickListener(this, 1));
            viewModel.leaveReminder.observe(getViewLifecycleOwner(), new SummaryObserver(this, leaveReminderButton, 1));
        }
        Button saveButton = root.findViewById(R.id.button_reminder_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(new ReminderActionListener(this, 1));
            BindingUtils.bindEnabled(saveButton, getViewLifecycleOwner(), viewModel.saveEnabled);
        }
        Button deleteButton = root.findViewById(R.id.button_reminder_delete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new IndexedClickListener(23, this));
            // Visibility is set once from the current value, and the delete button is hidden for a
            // new reminder. A null value leaves the layout's default visibility, and later changes
            // are not observed.
            if (viewModel.isNewReminder.getValue() != null) {
                ViewUtils.setVisible(deleteButton, !viewModel.isNewReminder.getValue());
            }
        }

        ComplexButton checkOutButton = root.findViewById(R.id.button_reminder_check_out);
        if (checkOutButton != null) {
            checkOutButton.setOnClickListener(new ReminderClickListener(this, 2));
            viewModel.checkOutReminder.observe(getViewLifecycleOwner(), new SummaryObserver(this, checkOutButton, 2));
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering releases the launcher's registration once the fragment is destroyed.
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
    }

}
