/*
 * Shows the order summary's delivery addresses in a pager, one page per ShipAddress. Each page is
 * built with NewAddressAdapter's view holder creation and binding rather than its RecyclerView.
 * instantiateItem wires the page's deliver button to static fields of OrderSummaryActivity
 * (deliver, position, cur_page, tick), which is how the chosen address reaches the order. When the
 * address list changes, notifyDataSetChanged drops and rebuilds every page.
 */
package adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortavik.photolal.OrderSummaryActivity;
import com.dortavik.photolal.R;

import database.ShipAddress;

import java.util.List;

/**
 * The order summary's delivery addresses, one page each: the rows of NewAddressAdapter (address
 * and its edit action), with a deliver action that picks the page's address for the order and
 * shows the tick.
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Used only to create and bind page views; its item count is the page count.
     */
    private final NewAddressAdapter rows;

    public ViewPagerAdapter(Activity activity, List<ShipAddress> mAddress) {
        this.rows = new NewAddressAdapter(activity, mAddress);
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh row view is inflated for every page, since destroyItem removes pages instead of
        // keeping them for reuse.
        NewAddressAdapter.ViewHolder row = rows.onCreateViewHolder(container, 0);
        rows.onBindViewHolder(row, position);
        OrderSummaryActivity.mDelivery = (Button) row.item_view.findViewById(R.id.btn_deliver);
        // Made visible here because pages in this pager offer the deliver action.
        OrderSummaryActivity.mDelivery.setVisibility(View.VISIBLE);
        OrderSummaryActivity.mDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured from instantiateItem, so a click records the index of the
                // address on that page and then shows the tick.
                OrderSummaryActivity.deliver = true;
                OrderSummaryActivity.position = position;
                OrderSummaryActivity.cur_page = position;
                OrderSummaryActivity.tick.setVisibility(View.VISIBLE);
            }
        });
        container.addView(row.item_view);
        return row.item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds every page on notifyDataSetChanged, so an edited address shows.
        return POSITION_NONE;
    }
}
