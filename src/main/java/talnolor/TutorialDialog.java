/*
 * Dialog showing the tutorial as swipeable pages with a dot indicator and an optional close text.
 * Page heads, descriptions and images come from resource arrays; in right-to-left layouts the page
 * order is reversed and the pager starts on the last index, so the first page still shows first
 * and a tap moves toward lower indexes. When trackCurrentPage runs, a page view is reported only
 * if the page differs from the last one reported, and closing through the close text is tracked as
 * an event.
 */
package talnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;

public final class TutorialDialog extends Dialog {
    /**
     * Records the close event before dismissing the dialog.
     */
    public final class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Webbug.trackEvent("tutorial-closed");
            TutorialDialog.this.dismiss();
        }
    }

    public final class TutorialPagerAdapter extends BasePagerAdapter implements View.OnClickListener {
        /**
         * Starts at -1 so the first call always reports, whatever page is shown.
         */
        public int lastTrackedPage;
        public Context context;
        public LinkedList<String> pageDescs;
        public LinkedList<Integer> pageImages;
        public LinkedList<String> pageHeads;
        /**
         * Equals the number of heads, counted up in the constructor; descriptions and images are
         * looked up by the same indexes.
         */
        public int pageCount;

        public TutorialPagerAdapter(Context context) {
            lastTrackedPage = -1;
            this.context = context;
            this.pageImages = new LinkedList();
            this.pageHeads = new LinkedList();
            this.pageDescs = new LinkedList();
            // The heads decide how many pages exist; a description array shorter than the heads
            // adds descriptions only for the indexes it has.
            String[] tutorialItems = context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head);
            String[] tutorialDescriptions = context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_desc);
            int headCount = tutorialItems.length;
            // In right-to-left layouts the pages are added in reverse order
            for (int i = 0; i < tutorialItems.length; ++i) {
                pageCount++;
                // Example with 3 heads in RTL: i = 0, 1, 2 reads indexes 2, 1, 0, so list position
                // 0 holds the last head. isRtl is the outer dialog's field and must be set before
                // this adapter is created.
                pageHeads.add(isRtl ? tutorialItems[headCount - i - 1] : tutorialItems[i]);
                if (tutorialDescriptions.length > i) {
                    pageDescs.add(isRtl ? tutorialDescriptions[headCount - i - 1] : tutorialDescriptions[i]);
                }
                // Images use the same mirrored index as the heads, read from the tutorial image
                // array resolved through AppUtils with the default image resource.
                pageImages.add(isRtl ? AppUtils.getResourceArray(this.context, de.talnolor.android.R.array.haf_tutorial_images, de.talnolor.android.R.drawable.haf_tutorial_default_image)[headCount - i - 1] : AppUtils.getResourceArray(this.context, de.talnolor.android.R.array.haf_tutorial_images, de.talnolor.android.R.drawable.haf_tutorial_default_image)[i]);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the page object.
            container.removeView((View) object);
        }

        @Override
        public void trackCurrentPage() {
            // Pages are reported 1-based: pager item 2 is reported as page 3. Nothing is reported
            // without an owner activity or when the page repeats.
            int currentPage = pager.getCurrentItem();

            Activity activity = getOwnerActivity();
            if (activity != null && currentPage != lastTrackedPage) {
                lastTrackedPage = currentPage;
                Webbug.trackScreen(activity, "tutorial", new Webbug.KeyValue("page", String.valueOf(currentPage + 1)));
            }
        }


        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            // The picture-only setting selects a layout with no text; heads and descriptions are
            // set only in the full layout.
            if (AppSettings.instance.getBoolean("TUTORIAL_PICTURE_ONLY", false)) {
                itemView = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_tutorial_pic_item, container, false);
            } else {
                itemView = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_tutorial_item, container, false);
                ((TextView) itemView.findViewById(R.id.text_tutorial_item_head)).setText(this.pageHeads.get(position));
                ((TextView) itemView.findViewById(R.id.text_tutorial_item_desc)).setText(this.pageDescs.get(position));
            }
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_tutorial_item);
            if (this.pageImages.get(position) != null) {
                imageView.setImageResource(this.pageImages.get(position));
                // In picture-only mode the texts are not shown, so head and description joined by
                // a newline become the image's content description for accessibility services.
                if (AppSettings.instance.getBoolean("TUTORIAL_PICTURE_ONLY", false) && !this.pageHeads.isEmpty() && !this.pageDescs.isEmpty()) {
                    imageView.setContentDescription(this.pageHeads.get(position) + "\n" + this.pageDescs.get(position));
                }
            }
            // Tapping a page steps to the next one, as onClick below computes.
            itemView.setOnClickListener(TutorialPagerAdapter.this);
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void onClick(View view) {
            // Steps one page in reading direction: +1 normally, -1 in RTL where indexes are
            // mirrored. With 4 pages in LTR, a tap on item 3 computes 4, which is out of range, so
            // the last page stays.
            int currentItem = TutorialDialog.this.pager.getCurrentItem() + (isRtl ? -1 : 1);
            if (currentItem >= 0 && currentItem < this.pageCount) {
                TutorialDialog.this.pager.setCurrentItem(currentItem, true);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own object because instantiateItem returns the view, so identity is
            // the whole check.
            return view == object;
        }
    }

    public boolean isRtl;
    public ViewPager pager;

    public TutorialDialog(final Context context) {
        super(context, R.style.HaCon_TipsDialog);

        setContentView(de.talnolor.android.R.layout.haf_dialog_tutorial);

        // Must be set before the adapter is created on the next lines, because the adapter's
        // constructor reads it to order the pages.
        isRtl = AppUtils.isRtl(getContext());
        pager = (ViewPager) findViewById(R.id.pager_tutorial);
        pager.setAdapter(new TutorialPagerAdapter(context));
        // RTL starts on the last index, where the reversed lists put the first head: with 4 heads
        // the pager opens at item 3.
        pager.setCurrentItem(isRtl ? context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head).length - 1 : 0);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator_tutorial);
        circlePageIndicator.setViewPager(pager);

        pager.setContentDescription(context.getString(R.string.haf_nav_title_tutorial));

        TextView closeText = (TextView) findViewById(R.id.text_tutorial_close);
        // The close text is optional in the layout; without it no close listener is set.
        if (closeText != null) {
            closeText.setText(getContext().getString(R.string.haf_tutorial_close));
            closeText.setOnClickListener(new CloseClickListener());
        }
    }
}
