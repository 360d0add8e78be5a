/*
 * Shows saved shipping addresses as rows of the recycle_address layout, one row per ShipAddress in
 * the list given to the constructor. The light Lato font is loaded once in the constructor and
 * applied to each row's text views when its ViewHolder is created, so binding only sets text and
 * the edit handler. Tapping a row's edit icon starts NewAddressActivity in edit mode. It passes
 * the user id held in the static OrderSummaryActivity.mUserID and the row's position in this list.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavik.photolal.NewAddressActivity;
import com.dortavik.photolal.OrderSummaryActivity;
import com.dortavik.photolal.R;

import database.ShipAddress;

import java.util.List;

public class NewAddressAdapter extends RecyclerView.Adapter<NewAddressAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Loaded once here and shared by every row; ViewHolder is an inner, non-static class so it can
     * read this field.
     */
    private final Typeface mFontLight;
    private List<ShipAddress> mItems;
    private int userid;
    private int shipid;

    public NewAddressAdapter(Activity activity, List<ShipAddress> mAddress) {
        this.activity = activity;
        this.mItems = mAddress;
        mFontLight = Typeface.createFromAsset(activity.getApplication().getResources().getAssets(), "lato_light.ttf");
    }

    @Override
    public NewAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_address, parent, false);
        return new NewAddressAdapter.ViewHolder(v);
    }

    /**
     * Holds the row's views. Fonts are set here once per created row rather than on each bind,
     * because a recycled row keeps the typefaces it was given.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView addr1;
        public TextView addr2;
        public TextView city;
        public TextView state;
        public TextView pincode;
        public ImageView edit;
        public ImageView delete;
        public View item_view;

        public ViewHolder(View itemView) {
            super(itemView);
            username = (TextView) itemView.findViewById(R.id.txt_name);
            addr1 = (TextView) itemView.findViewById(R.id.txt_addr1);
            addr2 = (TextView) itemView.findViewById(R.id.txt_addr2);
            city = (TextView) itemView.findViewById(R.id.txt_city);
            state = (TextView) itemView.findViewById(R.id.txt_state);
            pincode = (TextView) itemView.findViewById(R.id.txt_pincode);
            edit = (ImageView) itemView.findViewById(R.id.img_edit_address);
            delete = (ImageView) itemView.findViewById(R.id.img_delete_address);

            username.setTypeface(mFontLight);
            addr1.setTypeface(mFontLight);
            addr2.setTypeface(mFontLight);
            city.setTypeface(mFontLight);
            state.setTypeface(mFontLight);
            pincode.setTypeface(mFontLight);

            this.item_view = itemView;
        }
    }
    @Override
    public void onBindViewHolder(final NewAddressAdapter.ViewHolder holder, final int position) {
        final ShipAddress address = mItems.get(position);

        System.out.println("Ship Id and User Id ---> " + OrderSummaryActivity.mUserID);

        // First and last name are joined with one space; through Java string concatenation a null
        // part shows as the text "null".
        holder.username.setText(address.getShip_firstName() + " " + address.getShip_lastName());
        holder.addr1.setText(address.getShip_address1());
        holder.addr2.setText(address.getShip_address2());
        holder.city.setText(address.getShip_city());
        holder.state.setText(address.getShip_state());
        holder.pincode.setText(address.getShip_postalCode());
        // The listener is replaced on every bind, so a recycled row opens the address it currently
        // shows rather than the one it showed before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               Intent i = new Intent(activity, NewAddressActivity.class);
                                               i.putExtra("userid", OrderSummaryActivity.mUserID);
                                               i.putExtra("status", "edit");
                                               // index is the final position captured when this row
                                               // was bound, not a position read at tap time.
                                               i.putExtra("index",position);
                                               activity.startActivity(i);
                                           }
                                       });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
