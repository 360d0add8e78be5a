/*
 * Binds a list of TrackOrderModel entries to rows of the recycle_track_order layout and opens a
 * detail screen when a row is tapped. ViewHolder finds the row's views once. onBindViewHolder
 * fills in the order id, amount, quantity, product name and status, applies the Lato regular font,
 * requests the product image and attaches a click handler. The handler starts
 * TrackOrderDetailsActivty with the tapped position and the whole list, so the detail screen
 * receives every order along with which one was chosen.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavik.photolal.ImageLoader;
import com.dortavik.photolal.R;
import com.dortavik.photolal.TrackOrderDetailsActivty;
import com.squareup.picasso.Picasso;

import database.TrackOrderModel;

import java.io.Serializable;
import java.util.List;

public class TrackOrderAdapter extends RecyclerView.Adapter<TrackOrderAdapter.ViewHolder> {

    private Context activity;
    private final List<TrackOrderModel> mItems;
    private ImageLoader imageLoader;

    public TrackOrderAdapter(Activity activity, List<TrackOrderModel> items) {
        this.activity = activity;
        this.mItems = items;
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    private Typeface mFontNormal;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_track_order, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * item_view keeps the row's root view so onBindViewHolder can attach the click handler to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_qty;
        public TextView txt_no_qty;
        public TextView mOrderNo;
        public TextView totalCost;
        public TextView prodName;
        public TextView orderStatus;
        public ImageView iconView;
        public TrackOrderModel feed;
        public View item_view;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.item_view = itemLayoutView;
            txt_qty = (TextView) itemLayoutView.findViewById(R.id.txt_qty);
            txt_no_qty = (TextView) itemLayoutView.findViewById(R.id.txt_no_qty);
            mOrderNo = (TextView) itemLayoutView.findViewById(R.id.orderId_txt);
            totalCost = (TextView) itemLayoutView.findViewById(R.id.txt_unit_price);
            prodName = (TextView) itemLayoutView.findViewById(R.id.txt_prod_name);
            orderStatus = (TextView) itemLayoutView.findViewById(R.id.status_text);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.img_template);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final TrackOrderModel item = mItems.get(position);
        // Recreated from assets on every bind and stored in the field, which only the rest of this
        // call reads.
        mFontNormal = Typeface.createFromAsset(activity.getResources().getAssets(), "lato_regular.ttf");

        viewHolder.mOrderNo.setText(item.getOrderID());
        viewHolder.totalCost.setText(item.getShippingPaymentAmount());
        viewHolder.txt_no_qty.setText(item.getProductQuantity());
        viewHolder.prodName.setText(item.getProductName());
        viewHolder.orderStatus.setText(item.getShippingOrderStatus());
        viewHolder.mOrderNo.setTypeface(mFontNormal);
        viewHolder.totalCost.setTypeface(mFontNormal);
        viewHolder.txt_no_qty.setTypeface(mFontNormal);
        viewHolder.txt_qty.setTypeface(mFontNormal);
        viewHolder.prodName.setTypeface(mFontNormal);
        viewHolder.orderStatus.setTypeface(mFontNormal);
        viewHolder.feed = item;
        imageLoader.DisplayImage(item.getProductImage(),viewHolder.iconView);
        Picasso.with(activity).load(item.getProductImage()).into(viewHolder.iconView);

        // Replaced on each bind so a recycled row opens the order it now shows; position is the
        // final value captured here.
        viewHolder.item_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds and starts the intent with the tapped view's context rather than the
                // stored activity field.
                Intent intent = new Intent(v.getContext(), TrackOrderDetailsActivty.class);
                intent.putExtra("position", position);
                // The cast throws ClassCastException unless the list's runtime class implements
                // Serializable, and each TrackOrderModel must also be serializable for the extra
                // to be written when the activity starts.
                intent.putExtra("orderArray",(Serializable)mItems);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


}
