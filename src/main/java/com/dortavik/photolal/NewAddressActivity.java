/*
 * Collects a delivery address in nine text fields and checks that the required fields are filled.
 * It then writes a ShipAddress straight into the static list OrderSummaryActivity.address: with
 * status "edit" it replaces the entry at index, otherwise it appends. Afterwards it calls
 * notifyDataSetChanged on the summary's pager adapter and finishes, so the summary shows the
 * change without reloading. In edit mode, onCreate reads the same list to prefill the fields, so
 * the list must already hold an entry at index.
 */
package com.dortavik.photolal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import database.ShipAddress;

/**
 * Adds a delivery address to OrderSummaryActivity.address, or with status "edit" changes the one
 * at index, for the user of extra "userid"; then refreshes the summary's address pager.
 */
public class NewAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mFirstName, mLastName, mAddress1, mAddress2, mCity, mState, mPincode, mPhone, mEmail;
    private boolean edit;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);

        mFirstName = (EditText) findViewById(R.id.edt_first_name);
        mLastName = (EditText) findViewById(R.id.edt_last_name);
        mAddress1 = (EditText) findViewById(R.id.edt_address1);
        mAddress2 = (EditText) findViewById(R.id.edt_address2);
        mCity = (EditText) findViewById(R.id.edt_city);
        mState = (EditText) findViewById(R.id.edt_state);
        mPincode = (EditText) findViewById(R.id.edt_pincode);
        mPhone = (EditText) findViewById(R.id.edt_phone);
        mEmail = (EditText) findViewById(R.id.edt_email);
        findViewById(R.id.btn_save).setOnClickListener(this);

        edit = "edit".equals(getIntent().getStringExtra("status"));
        // Defaults to -1 when the extra is absent; it is read only in edit mode, where it must be
        // a valid list index.
        index = getIntent().getIntExtra("index", -1);
        if (edit) {
            ShipAddress address = OrderSummaryActivity.address.get(index);
            mFirstName.setText(address.getShip_firstName());
            mLastName.setText(address.getShip_lastName());
            mAddress1.setText(address.getShip_address1());
            mAddress2.setText(address.getShip_address2());
            mCity.setText(address.getShip_city());
            mState.setText(address.getShip_state());
            mPincode.setText(address.getShip_postalCode());
            mPhone.setText(address.getShip_phone());
            mEmail.setText(address.getEmail());
        }
    }

    /**
     * Trimmed so that a field holding only spaces counts as empty.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (text(mFirstName).isEmpty() || text(mLastName).isEmpty() || text(mAddress1).isEmpty() || text(mCity).isEmpty()
                || text(mState).isEmpty() || text(mPincode).isEmpty() || text(mPhone).isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Sorry");
            alertDialog.setMessage("Enter all the address details!");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        // Id, country and status can't be edited here: an edit keeps those of the old entry, and a
        // new address takes those of a fresh ShipAddress.
        ShipAddress old = edit ? OrderSummaryActivity.address.get(index) : new ShipAddress();
        // The userid extra must hold a decimal integer; a missing or non-numeric value makes
        // parseInt throw.
        ShipAddress entered = new ShipAddress(old.getShip_id(), Integer.parseInt(getIntent().getStringExtra("userid")),
                text(mFirstName), text(mLastName), text(mAddress1), text(mAddress2), text(mPhone), text(mEmail),
                text(mCity), text(mState), old.getShip_country(), text(mPincode), old.getShip_status());
        if (edit) {
            OrderSummaryActivity.address.set(index, entered);
        } else {
            OrderSummaryActivity.address.add(entered);
        }
        // Every pager page is rebuilt, because ViewPagerAdapter answers POSITION_NONE.
        OrderSummaryActivity.mPagerAdapter.notifyDataSetChanged();
        finish();
    }
}
