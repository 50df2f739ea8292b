package talnolor

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that explains why the location search asks for the contacts permission; its close
 * button dismisses it (IndexedClickListener kind 25), and BottomSheetShowListener opens it at the
 * height of its content.
 */
class ContactPermissionInfoDialog : BottomSheetDialogFragment()
