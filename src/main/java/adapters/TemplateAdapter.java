/*
 * Shows product templates as thumbnail rows from the recycler_template layout, loading each image
 * by URL. Tapping a row records the choice in static state: it marks
 * ChooseTemplateActivity.templateChosen, stores the template's product id in prod_id and copies
 * the thumbnail's current drawable into ChooseTemplateActivity.mTopPhoto3.
 */
package adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortavik.photolal.ChooseTemplateActivity;
import com.dortavik.photolal.ImageLoader;
import com.dortavik.photolal.R;
import com.squareup.picasso.Picasso;

import database.TemplateDetails;

import java.util.List;

/**
 * A custom adapter to use with the RecyclerView widget.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    /**
     * Static, so it holds the product id of the last tapped template across every TemplateAdapter
     * instance; it stays null until the first tap.
     */
    public static String prod_id;
    private Activity activity;
    private List<TemplateDetails> mItems;
    public ImageLoader imageLoader;

    public TemplateAdapter(Activity activity, List<TemplateDetails> items) {
        this.activity = activity;
        this.mItems = items;
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_template, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumbnail;
        public View item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            this.item_view = itemView;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TemplateDetails template = mItems.get(position);
        System.out.println("Template Count "+mItems.size());

        imageLoader.DisplayImage(template.getProductImageUrl(),holder.imgThumbnail);
        Picasso.with(activity).load(template.getProductImageUrl()).into(holder.imgThumbnail);

        // Set on each bind so the listener captures this row's template and holder.
        holder.item_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseTemplateActivity.templateChosen = true;
                prod_id = template.getProductId();
                // Copies whatever drawable the thumbnail holds at tap time, so if the image has
                // not loaded yet, the view's current content is copied instead.
                ChooseTemplateActivity.mTopPhoto3.setImageDrawable(holder.imgThumbnail.getDrawable());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
