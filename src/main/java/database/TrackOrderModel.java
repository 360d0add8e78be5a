/*
 * Plain bean for one order: its shipping address, payment, status and a single product line, all
 * held as strings. It is built with the default constructor and filled through setters, so any
 * field never set stays null. Email, country, cost, discount and message have setters only.
 * shipDate is protected so that a subclass can expose it under another name, as MyorderModel does.
 */
package database;

import java.io.Serializable;

/**
 * One order as getOrderForUser.php lists it. Serializable, because TrackOrderAdapter hands the
 * list to TrackOrderDetailsActivty in an Intent.
 */
public class TrackOrderModel implements Serializable {
    /**
     * Every field must stay serializable for the Intent hand-off; all of them are Strings. Without
     * a declared serialVersionUID, Java derives one from the class's shape, so adding or removing
     * fields changes it.
     */
    private String orderID;
    private String shippingName;
    private String shippingMobile;
    private String shippingEmail;
    /**
     * The order's delivery date (OrderDeliveryDate).
     */
    protected String shipDate;
    private String orderDate;
    private String shippingAddr1;
    private String shippingAddr2;
    private String shippingCity;
    private String shippingState;
    private String shippingCountry;
    private String shippingPostalCode;
    /**
     * Costs and amounts are kept as the text received, like every other value here.
     */
    private String shippingCost;
    private String discountCost;
    private String shippingPaymentMethod;
    private String shippingPaymentAmount;
    private String shippingOrderMessage;
    private String shippingOrderStatus;
    /**
     * The product fields describe one product line of the order.
     */
    private String productName;
    private String productQuantity;
    private String productUnitPrice;
    private String productImage;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getShippingMobile() {
        return shippingMobile;
    }

    public void setShippingMobile(String shippingMobile) {
        this.shippingMobile = shippingMobile;
    }

    public void setShippingEmail(String shippingEmail) {
        this.shippingEmail = shippingEmail;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getShippingAddr1() {
        return shippingAddr1;
    }

    public void setShippingAddr1(String shippingAddr1) {
        this.shippingAddr1 = shippingAddr1;
    }

    public String getShippingAddr2() {
        return shippingAddr2;
    }

    public void setShippingAddr2(String shippingAddr2) {
        this.shippingAddr2 = shippingAddr2;
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        this.shippingCity = shippingCity;
    }

    public String getShippingState() {
        return shippingState;
    }

    public void setShippingState(String shippingState) {
        this.shippingState = shippingState;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public String getShippingPostalCode() {
        return shippingPostalCode;
    }

    public void setShippingPostalCode(String shippingPostalCode) {
        this.shippingPostalCode = shippingPostalCode;
    }

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public void setDiscountCost(String discountCost) {
        this.discountCost = discountCost;
    }

    public String getShippingPaymentMethod() {
        return shippingPaymentMethod;
    }

    public void setShippingPaymentMethod(String shippingPaymentMethod) {
        this.shippingPaymentMethod = shippingPaymentMethod;
    }

    public String getShippingPaymentAmount() {
        return shippingPaymentAmount;
    }

    public void setShippingPaymentAmount(String shippingPaymentAmount) {
        this.shippingPaymentAmount = shippingPaymentAmount;
    }

    public void setShippingOrderMessage(String shippingOrderMessage) {
        this.shippingOrderMessage = shippingOrderMessage;
    }

    public String getShippingOrderStatus() {
        return shippingOrderStatus;
    }

    public void setShippingOrderStatus(String shippingOrderStatus) {
        this.shippingOrderStatus = shippingOrderStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductUnitPrice() {
        return productUnitPrice;
    }

    public void setProductUnitPrice(String productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
