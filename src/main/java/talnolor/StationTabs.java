/*
 * Parcelable list of station table tabs plus the selected one. The first constructor builds the
 * list from the STATION_TABLE_TABS setting in its stored order, filtered by allowedTab when one is
 * given. It keeps currentTab selected if that tab survived, and otherwise selects the first tab.
 * Parceling writes the selected name, the count and each tab name, and the parcel constructor
 * reads them back in that order through valueOf.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StationTabs implements Parcelable {

    public final StationTab selectedTab;
    public StationTab[] tabs;

    public StationTabs(StationTab[] allowedTab, StationTab currentTab) {

        List<StationTab> tmpTabs = new ArrayList<>();
        // A setting name with no matching tab throws IllegalArgumentException carrying that name.
        for (String tabName : AppSettings.instance.getStringList("STATION_TABLE_TABS", "")) {
            StationTab tab = StationTab.byName.get(tabName);
            if (tab == null) {
                throw new IllegalArgumentException(tabName);
            }
            // binarySearch needs allowedTab sorted in enum order; a null array allows every tab.
            if (allowedTab == null || Arrays.binarySearch(allowedTab, tab) >= 0) {
                tmpTabs.add(tab);
            }
        }
        tabs = tmpTabs.toArray(new StationTab[tmpTabs.size()]);

        boolean currentTabAllowed = false;
        for (StationTab tab : tabs) {
            if (currentTab == tab) {
                currentTabAllowed = true;
                break;
            }
        }
        if (currentTabAllowed) {
            selectedTab = currentTab;
        } else {
            // If no tab survives the filter, the array is empty and this throws
            // ArrayIndexOutOfBoundsException.
            selectedTab = tabs[0];
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selectedTab.name());
        dest.writeInt(tabs.length);
        for (StationTab stationTab : tabs) {
            dest.writeString(stationTab.name());
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<StationTabs> CREATOR = new Creator<StationTabs>() {
        @Override
        public StationTabs createFromParcel(Parcel in) {
            return new StationTabs(in);
        }

        @Override
        public StationTabs[] newArray(int size) {
            return new StationTabs[size];
        }
    };

    public StationTabs(Parcel in) {
        // Reads in the exact order writeToParcel wrote: the selected name, the count, then each
        // name.
        selectedTab = StationTab.valueOf(in.readString());
        int len = in.readInt();
        tabs = new StationTab[len];
        for (int i = 0; i < len; i++) {
            tabs[i] = StationTab.valueOf(in.readString());
        }
    }

    public StationTabs() {
        // Throwing null raises a NullPointerException, so this constructor can never complete.
        throw null;
    }
}
