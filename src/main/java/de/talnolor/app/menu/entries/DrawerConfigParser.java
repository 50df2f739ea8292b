package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.pkp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Used to generate sidebar drawer items from delivered configuration arrays
 */
public final class DrawerConfigParser {

    /**
     * @param labelArrayRes Desired string-array that holds the label of each sidebar item
     * @param iconArrayRes Desired array that holds the desired icons (optional)
     * @param actionArrayRes Desired array that holds the desired actions (optional)
     */
    public DrawerConfigParser(@ArrayRes int labelArrayRes, @ArrayRes int iconArrayRes, @ArrayRes int actionArrayRes) {
        this.labelArrayRes = labelArrayRes;
        this.iconArrayRes = iconArrayRes;
        this.actionArrayRes = actionArrayRes;
    }

    private final int labelArrayRes, iconArrayRes, actionArrayRes;

    /**
     * @return A list of configured drawer entries
     */
    public List<NavigationMenuEntry> createSideDrawerEntries(@NonNull Context context) {

        List<NavigationMenuEntry> drawerItems = new ArrayList<>();

        // The tags define the order and the count of the entries; their index is passed to each entry
        List<String> tags = Arrays.asList(context.getResources().getStringArray(labelArrayRes));
        // NOTE: These have to be same size as tags (null-entries if you do not want a icon/action)
        List<Integer> icons = readResourceIds(context, iconArrayRes, tags.size());
        List<Integer> actions = readResourceIds(context, actionArrayRes, tags.size());
        // NOTE: You can freely mix entries here
        List<Integer> layouts = readResourceIds(context, R.array.haf_nav_layouts, tags.size());
        // NOTE: Same order + count as layouts
        List<Integer> backgrounds = readResourceIds(context, R.array.haf_nav_backgrounds, tags.size());
        // NOTE: Same order + count as layouts
        List<Integer> textColors = readResourceIds(context, R.array.haf_nav_textcolors, tags.size());

        int dummyCount = 0;
        // The loop runs over layouts, but every list has tags.size() entries because
        // readResourceIds throws otherwise, so any list may index it.
        for (int i = 0; i < layouts.size(); i++) {
            String tag = tags.get(i);

            // A null label marks a dummy entry; it gets a generated tag "tag_dummy_0",
            // "tag_dummy_1" and so on, so tags stay unique, and is passed as not enabled.
            boolean isDummy = tag == null; //used to correctly resolve if a certain entry is a dummy
            if (tag == null) {
                tag = "tag_dummy_" + dummyCount++;
            }

            // Case for: Headline / Divider / Content-Item / Expandable-Item
            if (R.layout.haf_nav_draweritem_title == layouts.get(i)) {
                drawerItems.add(new HeadlineEntry(tag, i, backgrounds.get(i), icons.get(i), textColors.get(i)));
            } else if (R.layout.haf_nav_draweritem_divider == layouts.get(i)) {
                drawerItems.add(new DividerLineEntry(tag, i, ContextCompat.getColorStateList(context, R.color.haf_divider)));
            } else if (R.layout.haf_nav_draweritem_expandable == layouts.get(i)) {
                throw new IllegalArgumentException("Expandable entries are not yet supported with this parser!");
            } else if (R.layout.haf_nav_draweritem_child == layouts.get(i)) {
                throw new IllegalArgumentException("Child entries are not yet supported with this parser!");
            } else if ((R.layout.haf_nav_draweritem == layouts.get(i) || layouts.get(i) == 0) && tag.equals("push")) {
                drawerItems.add(new MarkerEntry(tag, i, backgrounds.get(i), icons.get(i), textColors.get(i), actions.get(i), null, !isDummy, 3, false));
            } else {
                // Anything not matched above, including unknown layouts, becomes a default entry.
                drawerItems.add(new DefaultEntry(tag, i, backgrounds.get(i), icons.get(i), textColors.get(i), actions.get(i), null, !isDummy));
            }
        }

        return drawerItems;
    }

    /**
     * Utility method to read a resources array into a list of ids
     */
    private List<Integer> readResourceIds(@NonNull Context context, @ArrayRes int id, int expected) {

        TypedArray input = context.getResources().obtainTypedArray(id);

        List<Integer> ids = new ArrayList<>();
        // An empty array is padded with 0 ids to the expected length, so optional arrays may be
        // left empty.
        if (input.length() == 0) {
            for (int i = 0; i < expected; i++) {
                ids.add(0);
            }
        } else {
            for (int i = 0; i < input.length(); i++) {
                ids.add(input.getResourceId(i, 0));
            }
        }

        // A non-empty array must match the tag count exactly; the message reports both sizes. On
        // this path the TypedArray is recycled before throwing.
        if (ids.size() != expected) {
            input.recycle();
            throw new IllegalArgumentException("Drawer resource array " + context.getResources().getResourceEntryName(id) + "( was of size " + ids.size() + ") must be same length as tag array (was " + expected + ")!");
        }

        // Recycle on the success path after the size check.
        input.recycle();

        return ids;
    }
}
