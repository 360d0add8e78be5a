/*
 * Runs DatabaseHelper against the Robolectric application's database. One test checks that billing
 * addresses are inserted and then overwritten. Others check that shipping addresses are inserted,
 * updated per user and read, that products are looked up by id, and that cities and their distinct
 * states are listed. The last writes order, order item and user rows with raw SQL and reads them
 * back through the helper. The counts asserted assume every test starts with empty tables.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.dortavik.photolal.Cities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own helper.
     */
    private final DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Fixes every field except the ship id, user id, first name and city, which are the only
     * fields the tests compare.
     */
    private static ShipAddress address(String shipId, int userId, String firstName, String city) {
        return new ShipAddress(shipId, userId, firstName, "Nair", "1 Hill Road", "", "9000000001", "a@example.com",
                city, "Kerala", "India", "682001", 1);
    }

    @Test
    public void billingAddressIsAddedThenUpdated() {
        // The first call inserts a row for user 5 and returns 0. The second finds that row and
        // overwrites it, returning 1. Only one row remains, holding the second address.
        assertEquals(0, store.addBillDetails(new Bill_Address(5, "Asha", "Nair", "1 Hill Road", "", "9000000001",
                "Kochi", "Kerala", "India", "682001", 1)));
        assertEquals(1, store.addBillDetails(new Bill_Address(5, "Asha", "Nair", "2 Lake Road", "", "9000000001",
                "Kochi", "Kerala", "India", "682002", 1)));
        List<Bill_Address> read = store.getBillAddress(5);
        assertEquals(1, read.size());
        assertEquals("2 Lake Road", read.get(0).getBill_address1());
        assertEquals("682002", read.get(0).getBill_postalCode());
        assertEquals(1, store.getAllBillAddress().size());
    }

    @Test
    public void shippingAddressesAreAddedUpdatedAndRead() {
        // The null ship id is filled in later by updateShipId.
        store.shipAddress(address(null, 7, "Asha", "Kochi"));
        store.addAllShipAddress(Arrays.asList(address("21", 8, "Ravi", "Thrissur"), address("22", 8, "Mini", "Kollam")));
        // An update matches on both ship id and user id: id 22 under user 8 changes one row, while
        // the same id under user 7 changes none.
        assertEquals(1, store.UpdateShipAddress(address("22", 8, "Mini", "Alappuzha")));
        assertEquals(0, store.UpdateShipAddress(address("22", 7, "Mini", "Alappuzha")));
        List<ShipAddress> user8 = store.getUserShipAddress(8);
        assertEquals(2, user8.size());
        // Rows come back in insertion order, 21 before 22.
        assertEquals("21", user8.get(0).getShip_id());
        assertEquals("Alappuzha", user8.get(1).getShip_city());
        // Sets "20" as the ship id of user 7's only row; one row is changed.
        assertEquals(1, store.updateShipId(7, "20"));
        assertEquals("Kochi", store.getUserShipAddress(7).get(0).getShip_city());
        assertEquals("20", store.getUserShipAddress(7).get(0).getShip_id());
        // In total there are three rows: one for user 7 and two for user 8.
        assertEquals(3, store.getAllShipAddress().size());
    }

    @Test
    public void productsAreReadById() {
        // templateDetails and addTemplateTable each store a product; both are then found by their
        // numeric id, although the id is given as the string "12" or "13".
        store.templateDetails(new TemplateDetails("12", "Classic Frame", "TPL", "Print", "149", "169", "199", "40", "100",
                "http://shop.example/images/TPL.png", "http://shop.example/images/TPL_thumb.png"));
        store.addTemplateTable(new TemplateDetails("13", "Wedding Gold", "WED", "Frame", "299", "329", "349", "50", "100",
                "u", "t"));
        List<TemplateDetails> read = store.getProdDetails(12);
        assertEquals(1, read.size());
        assertEquals("Classic Frame", read.get(0).getName());
        // The shipping price is the eighth constructor argument and the thumb URL is the eleventh.
        assertEquals("40", read.get(0).getProductShippingPrice());
        assertEquals("http://shop.example/images/TPL_thumb.png", read.get(0).getProductThumbUrl());
        assertEquals("Wedding Gold", store.getProdDetails(13).get(0).getName());
    }

    @Test
    public void citiesAndDistinctStates() {
        store.cityDetails(new Cities(1, "Kochi", "Kerala"));
        store.cityDetails(new Cities(2, "Thrissur", "Kerala"));
        store.cityDetails(new Cities(3, "Madurai", "Tamil Nadu"));
        List<Cities> cities = store.getCityNames();
        assertEquals(3, cities.size());
        // getCityNames keeps insertion order, so the third city is id 3.
        assertEquals(3, cities.get(2).getId());
        assertEquals("Madurai", cities.get(2).getCityName());
        // getStates gives one entry per distinct state: three cities give two states, Kerala then
        // Tamil Nadu.
        List<Cities> states = store.getStates();
        assertEquals(2, states.size());
        assertEquals("Kerala", states.get(0).getStateName());
        assertEquals("Tamil Nadu", states.get(1).getStateName());
    }

    @Test
    public void ordersItemsAndUsersAreRead() {
        SQLiteDatabase db = store.getWritableDatabase();
        // The table name is quoted because ORDER is an SQL keyword.
        db.execSQL("INSERT INTO \"order\" (oid, userid, ship_firstname, ship_city, ship_postalcode, ship_cost, payment_method,"
                + " payamount, orderstatus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1001, 7, "Asha", "Kochi", 682001, 40.5, "COD", 189.5, "Approved"});
        db.execSQL("INSERT INTO order_item (od_id, pd_id, od_qty, Price, Total) VALUES (?, ?, ?, ?, ?)",
                new Object[]{1001, "12", 2, 149, 298});
        db.execSQL("INSERT INTO users (id, username, name, mobile) VALUES (?, ?, ?, ?)", new Object[]{7, "asha", "Asha", "9000000001"});
        db.close();

        List<Order> orders = store.getAllOrders();
        assertEquals(1, orders.size());
        assertEquals(1001, orders.get(0).getOrder_id());
        assertEquals("Kochi", orders.get(0).getShip_city());
        // The postal code and pay amount are stored as numbers and read back as int and float.
        assertEquals(682001, orders.get(0).getShip_postalCode());
        assertEquals(189.5f, orders.get(0).getPay_amount(), 0f);
        assertEquals("Approved", orders.get(0).getOrder_status());
        List<OrderItem> items = store.getAllOrdersItems();
        // The product id is stored as the text "12" and read back as a string.
        assertEquals("12", items.get(0).getPd_id());
        assertEquals(2, items.get(0).getOd_qty());
        assertEquals(298f, items.get(0).getTotal(), 0f);
        List<UserDetails> users = store.getAllUserDetails();
        assertEquals(1, users.size());
        assertEquals(7, users.get(0).getId());
        assertEquals("9000000001", users.get(0).getMobile());
    }
}
