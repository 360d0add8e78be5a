/*
 * Binds a list of PurchaseModel entries to rows of the recycle_purchase layout. onCreateViewHolder
 * inflates a row, and ViewHolder finds its views once. onBindViewHolder fills in the order id,
 * amount, quantity, product name and shipping status from the entry at the position, applies the
 * Lato regular font and requests the product image. The list from the constructor is kept by
 * reference, so its size drives getItemCount directly.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavik.photolal.ImageLoader;
import com.dortavik.photolal.R;
import com.squareup.picasso.Picasso;

import database.PurchaseModel;

import java.util.List;

public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.ViewHolder> {

    private Context activity;
    private final List<PurchaseModel> mItems;
    /**
     * Created from the application context and used beside Picasso to fetch each row's product
     * image by URL.
     */
    private ImageLoader imageLoader;

    public PurchaseOrderAdapter(Activity activity, List<PurchaseModel> items) {
        this.activity = activity;
        this.mItems = items;
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    private Typeface mFontNormal;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_purchase, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Static, so it holds no reference to the adapter; feed records which PurchaseModel the row
     * last displayed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mOrderNo;
        public TextView totalCost;
        public TextView prodName;
        public TextView orderStatus;
        public TextView txt_qty;
        public TextView txt_no_qty;
        public ImageView iconView;
        public PurchaseModel feed;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mOrderNo = (TextView) itemLayoutView.findViewById(R.id.orderId_txt);
            txt_qty = (TextView) itemLayoutView.findViewById(R.id.txt_qty);
            txt_no_qty = (TextView) itemLayoutView.findViewById(R.id.txt_no_qty);
            // These field names differ from their view ids: prodName is txt_img_size and totalCost
            // is txt_unit_price.
            prodName = (TextView) itemLayoutView.findViewById(R.id.txt_img_size);
            totalCost = (TextView) itemLayoutView.findViewById(R.id.txt_unit_price);
            orderStatus = (TextView) itemLayoutView.findViewById(R.id.status_text);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.img_template);
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        PurchaseModel item = mItems.get(i);
        // Reloaded from assets on each bind and kept in the field, which only this call reads.
        mFontNormal = Typeface.createFromAsset(activity.getResources().getAssets(), "lato_regular.ttf");

        viewHolder.mOrderNo.setText(item.getOrderID());
        // totalCost shows the shipping payment amount exactly as the model returns it; no
        // formatting is applied here.
        viewHolder.totalCost.setText(item.getShippingPaymentAmount());
        viewHolder.txt_no_qty.setText(item.getProductQuantity());
        viewHolder.prodName.setText(item.getProductName());
        // Status text comes straight from the model; nothing here maps it to other labels or
        // colours.
        viewHolder.orderStatus.setText(item.getShippingOrderStatus());
        viewHolder.mOrderNo.setTypeface(mFontNormal);
        viewHolder.totalCost.setTypeface(mFontNormal);
        viewHolder.txt_no_qty.setTypeface(mFontNormal);
        viewHolder.txt_qty.setTypeface(mFontNormal);
        viewHolder.prodName.setTypeface(mFontNormal);
        viewHolder.orderStatus.setTypeface(mFontNormal);
        viewHolder.feed = item;
        // The same image URL is also handed to Picasso for iconView on the next line.
        imageLoader.DisplayImage(item.getProductImage(),viewHolder.iconView);
        Picasso.with(activity).load(item.getProductImage()).into(viewHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


}
