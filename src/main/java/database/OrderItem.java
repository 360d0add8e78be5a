/*
 * Holds one order line, set once by the constructor. Only the product id, quantity and total can
 * be read back, and total is stored as given rather than computed from price and quantity.
 */
package database;

/**
 * One row of the order_item table: a product and its quantity within an order.
 */
public class OrderItem {
    private int sl_no;
    private int od_id;
    private String pd_id;
    private int od_qty;
    private float price;
    private float total;

    public OrderItem(int sl_no, int od_id, String pd_id, int od_qty, float price, float total) {
        this.sl_no = sl_no;
        this.od_id = od_id;
        this.pd_id = pd_id;
        this.od_qty = od_qty;
        this.price = price;
        this.total = total;
    }

    public String getPd_id() {
        return pd_id;
    }

    public int getOd_qty() {
        return od_qty;
    }

    public float getTotal() {
        return total;
    }
}
