/*
 * Drives the order summary through adding two addresses, editing the second from its address page,
 * refusing an empty form, and opening the same edit from a list built with NewAddressAdapter. Both
 * views read the static OrderSummaryActivity.address list. An edit saved on the form must
 * therefore show in that list and on the page, and the edit intent carries the address's position
 * in the list.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.NewAddressAdapter;

@RunWith(RobolectricTestRunner.class)
public class NewAddressTest {

    /**
     * The page or row of a list that shows name.
     */
    static View rowOf(android.view.ViewGroup list, String name) {
        // Walks only the children that already exist, so a ViewPager page or RecyclerView row must
        // be created and laid out first. It matches by prefix, so "Ravi" finds a row whose name
        // reads "Ravi Nair".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.txt_name);
            if (shown.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row for " + name);
    }

    @Test
    public void addEditAndRefuseAddresses() throws Exception {
        Shop.server();
        OrderSummaryActivity.deliver = false;
        OrderSummaryActivity summary = OrderSummaryTest.summaryOfUpload();
        OrderSummaryTest.register(summary, "9000000777");
        OrderSummaryTest.addAddress(summary, "Asha");
        OrderSummaryTest.addAddress(summary, "Ravi");
        ViewPager pager = (ViewPager) summary.findViewById(R.id.recycle_address);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager builds page views only after layout, so rowOf can find Ravi only once both
        // pages are children.
        Shop.await(() -> pager.getChildCount() == 2);

        rowOf(pager, "Ravi").findViewById(R.id.img_edit_address).performClick();
        Intent edit = shadowOf(summary).getNextStartedActivity();
        // Ravi was added second, so the edit carries position 1.
        assertEquals(1, edit.getIntExtra("index", -1));
        Activity form = Robolectric.buildActivity(NewAddressActivity.class, edit).setup().get();
        EditText city = (EditText) form.findViewById(R.id.edt_city);
        // The form opens filled from the saved address, and addAddress typed Kochi.
        assertEquals("Kochi", city.getText().toString());
        city.setText("Thrissur");
        form.findViewById(R.id.btn_save).performClick();
        // Gives the form time to finish and the summary time to refresh its pages before the list
        // and the page are read.
        Shop.play(100);
        assertEquals("Thrissur", OrderSummaryActivity.address.get(1).getShip_city());
        assertEquals("Thrissur", ((TextView) rowOf(pager, "Ravi").findViewById(R.id.txt_city)).getText().toString());

        summary.findViewById(R.id.btn_new_address).performClick();
        Activity empty = Robolectric.buildActivity(NewAddressActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        empty.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter all the address details!", Shop.dialogMessage());
        // An incomplete form stays open and adds nothing: the list still holds only Asha and Ravi.
        assertFalse(empty.isFinishing());
        assertEquals(2, OrderSummaryActivity.address.size());

        RecyclerView list = new RecyclerView(summary);
        list.setLayoutManager(new LinearLayoutManager(summary));
        list.setAdapter(new NewAddressAdapter(summary, OrderSummaryActivity.address));
        // A bare RecyclerView creates no rows until it is measured and laid out; the exact 480 by
        // 800 size gives it room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        rowOf(list, "Ravi").findViewById(R.id.img_edit_address).performClick();
        Intent fromList = shadowOf(summary).getNextStartedActivity();
        assertEquals(NewAddressActivity.class.getName(), fromList.getComponent().getClassName());
        // The list's edit button opens the same form as the page's, in edit mode, with the same
        // position and the summary's user id.
        assertEquals("edit", fromList.getStringExtra("status"));
        assertEquals(1, fromList.getIntExtra("index", -1));
        assertEquals(OrderSummaryActivity.mUserID, fromList.getStringExtra("userid"));
    }
}
