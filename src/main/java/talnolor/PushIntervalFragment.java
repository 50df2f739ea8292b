/*
 * Screen for editing a push subscription's interval: begin and end time, repeat weekdays, monitor
 * flags, and save plus delete in edit mode. All state lives in a PushAboViewModel looked up by a
 * scope name from the arguments, so onCreate must resolve it before onCreateView binds views to
 * it. App settings decide whether weekdays and flags are edited inline as checkboxes or through
 * buttons with their own click handlers. Permission results come through a launcher registered in
 * onCreate and unregistered in onDestroy. ProgressDialogListener shows a loading dialog while a
 * subscribe call runs and an error dialog if it fails.
 */
package talnolor;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.livedata.BindingUtils;
import talnolor.BaseFragment;

public class PushIntervalFragment extends BaseFragment {
	public static final int DIALOG_FLAG;
	public PushSync binding;
	public PushAboSubscriber helper;
	public String scopeName;
	public String subscriptionTrigger;
	public PushAboViewModel viewModel;
	public ActivityResultLauncher<String[]> permissionLauncher;

	static {
		DIALOG_FLAG = 0;
	}

	/**
	 * Stores scope name and trigger in the argument bundle; the keys must match the ones read back
	 * in onCreate.
	 */
	public static PushIntervalFragment newInstance(String scopeName, String subscriptionTrigger) {
		Bundle args = new Bundle();
		args.putString("ScopedViewModels.scopeName", scopeName);
		args.putString("PushIntervalScreen.SubscriptionTrigger", subscriptionTrigger);
		PushIntervalFragment fragment = new PushIntervalFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			scopeName = args.getString("ScopedViewModels.scopeName");
			subscriptionTrigger = args.getString("PushIntervalScreen.SubscriptionTrigger");
		}
		// Without a scope name the view model can't be looked up, so creation fails right away.
		if (scopeName == null)
			throw new IllegalArgumentException("viewmodelscope needs to be provided");
		viewModel = ScopedViewModelsKt.scopedViewModelProvider(requireActivity(), this, scopeName).get(PushAboViewModel.class);
		setTitle(R.string.haf_pushdialog_iv_title);
		defaultMenuActions = true;
		// AndroidX requires this registration before the fragment reaches STARTED, which is why it
		// happens in onCreate; results go to DelegatingCallback with code 13.
		permissionLauncher = registerForActivityResult(
				new ActivityResultContracts.RequestMultiplePermissions(),
				new DelegatingCallback(13, this)
		);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_interval, container, false);
		TextView headerTextView = view.findViewById(R.id.push_interval_header);
		ConnectionRequest request = viewModel.getReqParams();
		// When getReqParams returns null the header keeps the text from the layout.
		if (request != null) {
			String fromName = request.start.getName();
			String toName = request.target.getName();

			headerTextView.setText(getString(R.string.haf_push_interval_header,
					fromName,
					toName));
			headerTextView.setContentDescription(getString(R.string.haf_descr_from_to, fromName, toName));
		}
		TextView noticeTextView = view.findViewById(R.id.push_interval_notice);
		// Inserts the PUSH_MAX_INTERVALL_MINUTES setting, 120 when unset, into the description
		// format string.
		noticeTextView.setText(String.format(
				getResources().getString(R.string.haf_pushdialog_iv_description), AppSettings.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)));

		// With PUSH_WEEKDAYS_ON_SUBSCREEN false, weekdays show as inline checkboxes; with its
		// default true, a repeat button with a live summary text is shown instead.
		if (!AppSettings.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
			LinearLayout weekdayCheckboxes = view.findViewById(R.id.weekday_checkboxes_container);
			weekdayCheckboxes.setVisibility(View.VISIBLE);
			((TextView) weekdayCheckboxes.findViewById(R.id.checkboxes_header_text)).setText(getResources().getString(R.string.haf_push_repeat_description));
			PushAboViews.bindWeekdays(requireContext(), getViewLifecycleOwner(), weekdayCheckboxes, viewModel);
		} else {
			ComplexButton repeat = view.findViewById(R.id.push_interval_repeat);
			repeat.setVisibility(View.VISIBLE);
			new PushAboViews.RepeatSummaryLiveData(requireContext(), viewModel).observe(getViewLifecycleOwner(), new ButtonSummaryObserver(repeat, 1));
			repeat.setOnClickListener(new IntervalClickListener(this, 0));
		}
		ComplexButton begin = view.findViewById(R.id.push_interval_begin);
		// Begin and end use the same kind of observer, each bound to its own button.
		viewModel.getIntervalBegin().observe(getViewLifecycleOwner(), new DispatchingTwoValueObserver(4, this, begin));
		begin.setOnClickListener(new IntervalActionListener(this, 0));
		ComplexButton end = view.findViewById(R.id.push_interval_end);
		viewModel.getIntervalEnd().observe(getViewLifecycleOwner(), new DispatchingTwoValueObserver(4, this, end));
		end.setOnClickListener(new IntervalClickListener(this, 1));
		ComplexButton type = view.findViewById(R.id.push_interval_type);
		LinearLayout typeSelection = view.findViewById(R.id.type_checkboxes_container);
		// Flag editing and the save button's enabled binding apply only when the interval flag
		// text array has entries; with an empty array neither flag view is shown and save is not
		// bound to getHasActiveFlags.
		if (getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length > 0) {
			// PUSH_MONITORFLAGS_ON_SUBSCREEN defaults to false, so inline flag checkboxes are
			// shown unless the setting is on.
			if (!AppSettings.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
				typeSelection.setVisibility(View.VISIBLE);
				((TextView) typeSelection.findViewById(R.id.checkboxes_header_text)).setText(getResources().getString(R.string.haf_push_monitorflags_description));
				PushAboViews.addFlagCheckboxes(requireContext(), typeSelection, viewModel);
			} else {
				type.setVisibility(View.VISIBLE);
				type.setOnClickListener(new ClickHandler(20, this));
			}
			// Ties the save button's enabled state to the view model's getHasActiveFlags value for
			// the view's lifetime.
			BindingUtils.bindEnabled(view.findViewById(R.id.push_interval_save), getViewLifecycleOwner(), viewModel.getHasActiveFlags());
		}
		view.findViewById(R.id.push_interval_save).setOnClickListener(new IntervalActionListener(this, 1));
		Button del = view.findViewById(R.id.push_interval_delete);
		// The delete button stays as laid out unless the view model is in edit mode.
		if (viewModel.isEditMode()) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new DispatchingClickListener(24, this));
		}
		OptionDescriptionView view1 = view.findViewById(R.id.options_description);
		ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider(
				getContext(),
				viewModel.getReqParams()
		);
		// Text and visibility of the options description both come from the same provider built
		// from the request parameters.
		view1.setDescriptionText(OptionDescriptionView.getDescriptionText(provider, getResources()));
		view1.setVisibility(OptionDescriptionView.getDescriptionVisibility(provider));
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		ActivityResultLauncher<String[]> launcher = permissionLauncher;
		if (launcher != null) {
			launcher.unregister();
		}
	}

	/**
	 * Shows the given ProgressDialog when a subscribe call starts and dismisses it on error; as an
	 * inner class it reaches the enclosing fragment to check the navigation and build the error
	 * dialog.
	 */
	public abstract class ProgressDialogListener implements SubscribeCallback {
		public final ProgressDialog dialog;

		public ProgressDialogListener(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onError(CharSequence error) {
			dialog.dismiss();
			Fragment fragment = PushIntervalFragment.this;
			int dialogFlag = PushIntervalFragment.DIALOG_FLAG;
			// only show the error while this screen is the current one
			if (fragment == NavigationUtils.getNavigation(fragment).getCurrentView()) {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
				builder.setTitle(R.string.haf_error_push);
				builder.setMessage(error);
				// Cancel has no listener, so pressing it only closes the dialog.
				builder.setNegativeButton(R.string.haf_cancel, null);
				builder.show();
			}
		}

		@Override
		public final void onStart() {
			dialog.show();
			// Called after show, replacing the dialog's default content with the loading layout.
			dialog.setContentView(de.talnolor.android.R.layout.haf_load_view);
		}
	}
}
