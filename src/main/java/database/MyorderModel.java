/*
 * Adds delivery-date accessors that read and write the shipDate field inherited from
 * TrackOrderModel, so both names refer to one value.
 */
package database;

/**
 * A delivered order, as MyOrderActivity lists it: the fields of TrackOrderModel, whose ship date
 * is the delivery date shown in the row.
 */
public class MyorderModel extends TrackOrderModel {

    public String getShipDeliveryDate() {
        return shipDate;
    }

    public void setShipDeliveryDate(String shipDeliveryDate) {
        setShipDate(shipDeliveryDate);
    }
}
