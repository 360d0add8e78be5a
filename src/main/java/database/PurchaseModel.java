package database;

/**
 * An order that is not yet delivered, as PurchaseActivity lists it. It carries the same fields
 * as TrackOrderModel.
 */
public class PurchaseModel extends TrackOrderModel {
}
