/*
 * Calls the stubs/ server's endpoints directly through ServiceHandler and checks that each answer
 * follows from the request. The calls cover the product list, the registration sequence by OTP,
 * coupon lookup, placing and listing orders, and a stored address. Registration state carries from
 * call to call, so their order matters. The last call shows makeServiceCall returning null when
 * nothing answers.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {
    private final ServiceHandler handler = new ServiceHandler();

    private JSONObject call(String url) throws Exception {
        return new JSONArray(handler.makeServiceCall(url, 2)).getJSONObject(0);
    }

    @Test
    public void eachEndpointAnswersFromItsInput() throws Exception {
        Shop.server();
        JSONArray templates = new JSONArray(handler.makeServiceCall("https://shop.example/catalog/json_products.php", 2));
        assertEquals(8, templates.length());
        assertEquals("Classic Frame", templates.getJSONObject(0).getString("Name"));
        assertEquals("1", new JSONArray(handler.makeServiceCall("https://mediahost.example/app/json_For3DImage.php", 2))
                .getJSONObject(1).getString("ProductStatus"));

        String users = "https://api.example/app/addusers.php?mobile=9000000001";
        // Error codes follow the sequence: 102 for a number before its OTP, 101 for a wrong OTP,
        // 100 with the user id for the right one, and 103 once registered.
        assertEquals("102", call(users).getString("Error Code"));
        String otp = Shop.otp("9000000001");
        assertEquals("101", call(users + "&otp=" + (otp.equals("0000") ? "1111" : "0000")).getString("Error Code"));
        JSONObject registered = call(users + "&otp=" + otp);
        assertEquals("100", registered.getString("Error Code"));
        String userId = registered.getString("User ID");
        assertEquals("103", call(users).getString("Error Code"));

        String coupon = "https://www.api.example/app/json_updateCouponDetails.php?userid=" + userId + "&mobile=9000000001&couponcode=";
        assertEquals("20", call(coupon + "FESTIVE20").getString("DiscountPercentage"));
        // An unknown code answers with Status 0 rather than a percentage.
        assertEquals("0", call(coupon + "NOPE").getString("Status"));

        String orders = "https://orders.example/api/getOrderForUser.php?userid=" + userId;
        // Before any order, the list answers a single object with a Msg field.
        assertEquals("No orders found", call(orders).getString("Msg"));
        JSONObject placed = call(Shop.orderUrl(userId, "1"));
        JSONObject listed = call(orders);
        assertEquals(placed.getString("OrderID"), listed.getString("OrderID"));
        assertEquals("1 Hill Road", listed.getString("ShippingAddr1"));
        assertEquals("Approved", listed.getString("ShippingOrderStatus"));
        // The stub's advance call returns the order's new status.
        assertEquals("Processing", Shop.own("advance?order=" + placed.getString("OrderID")));
        // The same list is reached through a different host and path, so the stub matches calls on
        // their file name.
        assertEquals("Processing", call("https://api.example/orders/getOrderForUser.php?userid=" + userId)
                .getString("ShippingOrderStatus"));
        // After the order, the registration call returns Asha, the shipping name the order used.
        assertEquals("Asha", call(users).getJSONArray("shippingdetails").getJSONObject(0).getString("ShipFirstName"));

        // Nothing answers on port 1 of localhost, and makeServiceCall returns null for that.
        assertNull(handler.makeServiceCall("http://localhost:1/app/addusers.php", 2));
    }
}
