package adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortavik.photolal.NewAddressActivity;
import com.dortavik.photolal.OrderSummaryActivity;
import com.dortavik.photolal.R;

import database.ShipAddress;

import java.util.List;

/**
 * The order summary's delivery addresses, one page each, in recycle_address pages. Edit opens
 * NewAddressActivity for the page's address; deliver picks it for the order and shows the tick.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<ShipAddress> mAddress;

    public ViewPagerAdapter(Activity activity, List<ShipAddress> mAddress) {
        this.activity = activity;
        this.mAddress = mAddress;
    }

    @Override
    public int getCount() {
        return mAddress.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.recycle_address, container, false);
        ShipAddress address = mAddress.get(position);
        ((TextView) page.findViewById(R.id.txt_name)).setText(address.getShip_firstName() + " " + address.getShip_lastName());
        ((TextView) page.findViewById(R.id.txt_addr1)).setText(address.getShip_address1());
        ((TextView) page.findViewById(R.id.txt_addr2)).setText(address.getShip_address2());
        ((TextView) page.findViewById(R.id.txt_city)).setText(address.getShip_city());
        ((TextView) page.findViewById(R.id.txt_state)).setText(address.getShip_state());
        ((TextView) page.findViewById(R.id.txt_pincode)).setText(address.getShip_postalCode());

        page.findViewById(R.id.img_edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, NewAddressActivity.class);
                i.putExtra("userid", OrderSummaryActivity.mUserID);
                i.putExtra("status", "edit");
                i.putExtra("index", position);
                activity.startActivity(i);
            }
        });
        OrderSummaryActivity.mDelivery = (Button) page.findViewById(R.id.btn_deliver);
        OrderSummaryActivity.mDelivery.setVisibility(View.VISIBLE);
        OrderSummaryActivity.mDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderSummaryActivity.deliver = true;
                OrderSummaryActivity.position = position;
                OrderSummaryActivity.cur_page = position;
                OrderSummaryActivity.tick.setVisibility(View.VISIBLE);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds every page on notifyDataSetChanged, so an edited address shows.
        return POSITION_NONE;
    }
}
