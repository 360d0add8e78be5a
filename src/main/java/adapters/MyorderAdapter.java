/*
 * Binds a list of MyorderModel entries to rows of the recycle_myorder layout for a RecyclerView.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the entry at the given position, cuts the delivery
 * date down to its first word, applies the Lato regular font and requests the product image. The
 * constructor keeps the list by reference rather than copying it, so later changes to it show in
 * getItemCount and binding once the adapter is notified.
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

import database.MyorderModel;

import java.util.List;

public class MyorderAdapter extends RecyclerView.Adapter<MyorderAdapter.ViewHolder> {

    private Context activity;
    private final List<MyorderModel> mItems;
    /**
     * Built from the application context rather than the activity, and used alongside Picasso to
     * request each row's product image by URL.
     */
    private ImageLoader imageLoader;

    public MyorderAdapter(Activity activity, List<MyorderModel> items) {
        this.activity = activity;
        this.mItems = items;
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    private Typeface mFontNormal;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_myorder, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById; feed keeps the model
     * last bound to this row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView temp_size;
        public TextView temp_price;
        public TextView temp_receivedate;
        public TextView txt_qty;
        public TextView txt_no_qty;
        public ImageView prodImage;
        public MyorderModel feed;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txt_qty = (TextView) itemLayoutView.findViewById(R.id.txt_qty);
            txt_no_qty = (TextView) itemLayoutView.findViewById(R.id.txt_no_qty);
            temp_size = (TextView) itemLayoutView.findViewById(R.id.txt_img_size);
            temp_price = (TextView) itemLayoutView.findViewById(R.id.txt_unit_price);
            temp_receivedate = (TextView)itemLayoutView.findViewById(R.id.date_text);
            prodImage = (ImageView) itemLayoutView.findViewById(R.id.img_template);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MyorderModel item = mItems.get(i);
        // The font is loaded from assets again on every bind and stored in the field, which only
        // this same call reads afterwards.
        mFontNormal = Typeface.createFromAsset(activity.getResources().getAssets(), "lato_regular.ttf");

        viewHolder.temp_size.setText(item.getProductName());
        viewHolder.temp_price.setText(item.getShippingPaymentAmount());
        viewHolder.txt_no_qty.setText(item.getProductQuantity());

        String deliveredDate = item.getShipDeliveryDate();
        // Keeps only the text before the first space: the loop assigns parts[0] on each pass, so a
        // value of the form "day time" shows just "day". An empty string splits into one empty
        // part and shows as empty, and a null date throws NullPointerException here.
        String[] parts = deliveredDate.split(" ");

        for (int j = 0; j < parts.length; j++) {
            deliveredDate = parts[0];
            System.out.println("-----------<>"+deliveredDate);
        }

        viewHolder.temp_receivedate.setText(deliveredDate);
        viewHolder.temp_size.setTypeface(mFontNormal);
        viewHolder.temp_price.setTypeface(mFontNormal);
        viewHolder.txt_qty.setTypeface(mFontNormal);
        viewHolder.txt_no_qty.setTypeface(mFontNormal);
        viewHolder.temp_receivedate.setTypeface(mFontNormal);
        viewHolder.feed = item;
        // The same product image URL is also passed to Picasso on the next line, targeting the
        // same prodImage view.
        imageLoader.DisplayImage(item.getProductImage(),viewHolder.prodImage);
        Picasso.with(activity).load(item.getProductImage()).into(viewHolder.prodImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


}
