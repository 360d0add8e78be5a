/*
 * Lays out template thumbnails as ViewPager pages built in code, with up to six images per page in
 * two rows of three. getCount rounds the template count up to whole pages. instantiateItem builds
 * the page for a position from the matching slice of the list and adds it to the container, and
 * destroyItem removes it again. The page view itself serves as the key object, which
 * isViewFromObject relies on.
 */
package adapters;

import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavik.photolal.ChooseTemplateActivity;
import com.dortavik.photolal.ImageLoader;
import com.squareup.picasso.Picasso;

import database.TemplateDetails;

import java.util.List;

/**
 * Pages of template thumbnails, six to a page. Each page is a vertical LinearLayout, which
 * destroyItem depends on.
 */
public class TemplateViewPagerAdapter extends PagerAdapter {
    private final ChooseTemplateActivity activity;
    /**
     * Index of the next template to place. It is reset at the start of each instantiateItem, so it
     * carries no state between pages.
     */
    private int counter = 0;
    private final List<TemplateDetails> mTemplates;
    private ImageLoader imageLoader;

    public TemplateViewPagerAdapter(ChooseTemplateActivity chooseTemplateActivity, List<TemplateDetails> mTemplates) {
        Log.i("MyTag", "mTemplateList 3");
        this.activity = chooseTemplateActivity;
        this.mTemplates = mTemplates;
        imageLoader = new ImageLoader(chooseTemplateActivity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // Ceiling division by six: 13 templates give (13 + 5) / 6 = 3 pages, 12 give 17 / 6 = 2,
        // and an empty list gives 0.
        return (mTemplates.size() + 5) / 6;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // counter starts at the page's first entry and moves forward one step per image placed.
        counter = position * 6;
        LinearLayout images1;
        LinearLayout images2;
        LinearLayout.LayoutParams layout;
        System.out.println("TemplateViewPagerAdapter :: " + mTemplates.size());

        LinearLayout main = new LinearLayout(container.getContext());
        main.setOrientation(LinearLayout.VERTICAL);

        // Guards a position past the data, which leaves an empty page. For the third page
        // (position 2) of 13 templates, counter starts at 12: the first row gets entry 12, and the
        // second row's loop adds nothing.
        if (counter < mTemplates.size()) {
            images1 = new LinearLayout(container.getContext());
            images1.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < 3 && counter < mTemplates.size(); i++) {
                System.out.println("TemplateViewPagerAdapter Loop1 " + counter);
                ImageView image = new ImageView(activity);
                // The size and margins are raw pixel values that are not scaled for screen
                // density; the grey background shows until an image arrives.
                layout = new LinearLayout.LayoutParams(350, 250);
                layout.setMargins(30, 20, 30, 20);
                image.setBackgroundColor(Color.parseColor("#656565"));
                images1.addView(image, layout);

                imageLoader.DisplayImage(mTemplates.get(counter).getProductImageUrl(), image);
                Picasso.with(activity).load(mTemplates.get(counter).getProductImageUrl()).into(image);
                counter = counter + 1;
            }
            main.addView(images1, 0);

            images2 = new LinearLayout(container.getContext());
            images2.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 3 && counter < mTemplates.size(); j++) {
                System.out.println("TemplateViewPagerAdapter Loop 2 " + counter);
                ImageView image = new ImageView(activity);
                layout = new LinearLayout.LayoutParams(350, 250);
                layout.setMargins(30, 20, 30, 20);
                image.setBackgroundColor(Color.parseColor("#656565"));
                images2.addView(image, layout);

                imageLoader.DisplayImage(mTemplates.get(counter).getProductImageUrl(), image);
                Picasso.with(activity).load(mTemplates.get(counter).getProductImageUrl()).into(image);
                counter = counter + 1;
            }
            // Inserted at index 0, so this second row (entries 3 to 5 of the page) sits above the
            // first row (entries 0 to 2).
            main.addView(images2, 0);
        }

        container.addView(main);
        return main;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so changes to mTemplates show up.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state with the ViewPager.
        return null;
    }
}
