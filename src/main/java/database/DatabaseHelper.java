/*
 * Creates and queries a local SQLite store for billing and shipping addresses, orders, order
 * items, users, product templates and city names. Each table's CREATE statement is assembled from
 * the column-name constants, and SQLiteOpenHelper runs it through onCreate on first open or
 * through onUpgrade when DATABASE_VERSION rises. Read methods run a SELECT, walk the cursor and
 * build one model object per row by column position, so the column order in each CREATE string is
 * what they rely on. Write methods fill ContentValues keyed by the same constants and insert or
 * update, opening and closing a connection per call. For shipping addresses the order of calls
 * matters: shipAddress stores a row without ship_id, updateShipId fills it in later, and only then
 * can UpdateShipAddress find that row.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dortavik.photolal.Cities;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Owns the local SQLite schema and all reads and writes against it. The read methods share the
 * cursor and sqLiteDatabase fields, and close both before they return.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file that SQLiteOpenHelper opens in the app's storage; a different name
     * opens a different, empty database.
     */
    private static final String DATABASE_NAME = "photolal_app";
    /**
     * When this is raised, SQLiteOpenHelper calls onUpgrade on the next open, and onUpgrade drops
     * and recreates every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the result of the read query now running; each read method replaces it, so it is only
     * meaningful inside that call.
     */
    private Cursor cursor;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Table names are pasted directly into SQL text, so each must be a plain identifier or quoted,
     * as the order table is below.
     */
    private static String TABLE_BILL_ADDRESS = "billaddress";
    // Quoted: order is an SQL keyword.
    private static String TABLE_ORDER = "\"order\"";
    private static String TABLE_ORDER_ITEM = "order_item";
    private static String TABLE_SHIP_ADDRESS = "shipaddress";
    private static String TABLE_USERS = "users";
    private static String TABLE_TEMPLATE_DETAILS = "template_details";
    private static String TABLE_CITY_DETAILS = "city_names";
    /**
     * sl_no is the INTEGER PRIMARY KEY of every table except city_names. SQLite makes it the rowid
     * alias and assigns it on insert when no value is given, which is why no insert method puts
     * it.
     */
    private static String SL_NO="sl_no";
    private static String BID="bid";
    private static String USER_ID="userid";
    private static String BILL_FIRSTNAME="bill_firstname";
    private static String BILL_LASTNAME="bill_lastname";
    private static String BILL_ADDRESS1="bill_address1";
    private static String BILL_ADDRESS2="bill_address2";
    private static String BILL_PHONE="bill_phone";
    private static String BILL_CITY="bill_city";
    private static String BILL_STATE="bill_state";
    private static String BILL_COUNTRY="bill_country";
    private static String BILL_POSTALCODE="bill_postalcode";
    private static String BILL_STATUS="bill_status";
    /**
     * Column order here fixes the cursor indexes for SELECT *: 0 sl_no, 1 bid, 2 userid, then the
     * name and address text columns, 11 bill_postalcode and 12 bill_status. getAllBillAddress and
     * getBillAddress read by those positions, so inserting a column shifts them.
     */
    private static final String CREATE_TABLE_BILL_ADDRESS="CREATE TABLE "+TABLE_BILL_ADDRESS+"("+SL_NO+" INTEGER PRIMARY KEY,"+BID+" INTEGER,"+USER_ID+" INTEGER,"+BILL_FIRSTNAME+" TEXT,"+BILL_LASTNAME+" TEXT,"+BILL_ADDRESS1+" TEXT,"+BILL_ADDRESS2+" TEXT,"+BILL_PHONE+" TEXT,"+BILL_CITY+" TEXT,"+BILL_STATE+" TEXT,"+BILL_COUNTRY+" TEXT,"+BILL_POSTALCODE+" INTEGER,"+BILL_STATUS+" INTEGER"+")";


    private static String OID="oid";
    private static String SHIP_FIRST_NAME="ship_firstname";
    private static String SHIP_LAST_NAME="ship_lastname";
    private static String SHIP_ADDRESS1="ship_address1";
    private static String SHIP_ADDRESS2="ship_address2";
    private static String SHIP_PHONE="ship_phone";
    private static String SHIP_EMAIL="ship_email";
    private static String SHIP_CITY="ship_city";
    private static String SHIP_STATE="ship_state";
    private static String SHIP_COUNTRY="ship_country";
    private static String SHIP_POSTALCODE="ship_postalcode";
    private static String SHIP_COST="ship_cost";
    private static String PAYMENT_METHOD="payment_method";
    private static String PAY_AMOUNT="payamount";
    private static String ORDER_MESSAGE="ordermessage";
    private static String ORDER_STATUS="orderstatus";

    /**
     * Each order row carries its own copy of the shipping and billing address columns instead of
     * linking to the address tables. ship_cost at index 12 and payamount at index 23 are NUMERIC
     * and are read back with getFloat in getAllOrders.
     */
    private static final String CREATE_TABLE_ORDER="CREATE TABLE "+TABLE_ORDER+"("+SL_NO+" INTEGER PRIMARY KEY,"+OID+" INTEGER,"+USER_ID+" INTEGER,"+SHIP_FIRST_NAME+" TEXT,"+SHIP_LAST_NAME+" TEXT,"+SHIP_ADDRESS1+" TEXT,"+SHIP_ADDRESS2+" TEXT,"+SHIP_PHONE+" TEXT,"+SHIP_CITY+" TEXT,"+SHIP_STATE+" TEXT,"+SHIP_COUNTRY+" TEXT,"+SHIP_POSTALCODE+" INTEGER,"+SHIP_COST+" NUMERIC,"+BILL_FIRSTNAME+" TEXT,"+BILL_LASTNAME+" TEXT,"+BILL_ADDRESS1+" TEXT,"+BILL_ADDRESS2+" TEXT,"+BILL_PHONE+" TEXT,"+BILL_CITY+" TEXT,"+BILL_STATE+" TEXT,"+BILL_COUNTRY+" TEXT,"+BILL_POSTALCODE+" INTEGER,"+PAYMENT_METHOD+" TEXT,"+PAY_AMOUNT+" NUMERIC,"+ORDER_MESSAGE+" TEXT,"+ORDER_STATUS+" INTEGER"+")";


    private static String OD_ID="od_id";
    private static String PRODUCT_ID="pd_id";
    private static String OD_QUANTITY="od_qty";
    private static String PRICE="Price";
    private static String TOTAL="Total";
    /**
     * Cursor indexes 0 to 5 follow this order in getAllOrdersItems; pd_id is TEXT, as it is in
     * template_details.
     */
    private static final String CREATE_TABLE_ORDER_ITEM="CREATE TABLE "+TABLE_ORDER_ITEM+"("+SL_NO+" INTEGER PRIMARY KEY,"+OD_ID+" INTEGER,"+PRODUCT_ID+" TEXT,"+OD_QUANTITY+" INTEGER,"+PRICE+" NUMERIC,"+TOTAL+" NUMERIC"+")";


    private static String SHIP_ID="ship_id";
    private static String SHIP_STATUS="ship_status";
    /**
     * The email column sits at index 8, between phone and city, which the billing table does not
     * have. The shipping readers take indexes 1 through 13, so a new column has to go after
     * ship_status to keep them aligned.
     */
    private static final String CREATE_TABLE_SHIP_ADDRESS="CREATE TABLE "+TABLE_SHIP_ADDRESS+"("+SL_NO+" INTEGER PRIMARY KEY,"+SHIP_ID+" INTEGER,"+USER_ID+" INTEGER,"+SHIP_FIRST_NAME+" TEXT,"+SHIP_LAST_NAME+" TEXT,"+SHIP_ADDRESS1+" TEXT,"+SHIP_ADDRESS2+" TEXT,"+SHIP_PHONE+" TEXT,"+SHIP_EMAIL+" TEXT,"+SHIP_CITY+" TEXT,"+SHIP_STATE+" TEXT,"+SHIP_COUNTRY+" TEXT,"+SHIP_POSTALCODE+" INTEGER,"+SHIP_STATUS+" INTEGER"+")";

    private static String ID="id";
    private static String USER_NAME="username";
    private static String PASSWORD="password";
    private static String NAME="name";
    private static String EMAIL="email";
    private static String MOBILE="mobile";
    private static String PHONE="phone";
    private static String USER_STATUS="ustatus";
    /**
     * Only sl_no and id are INTEGER; ustatus and the rest are TEXT. getAllUserDetails reads
     * indexes 0 to 8 in this order.
     */
    private static final String CREATE_TABLE_USERS="CREATE TABLE "+TABLE_USERS+"("+SL_NO+" INTEGER PRIMARY KEY,"+ID+" INTEGER,"+USER_NAME+" TEXT,"+PASSWORD+" TEXT,"+NAME+" TEXT,"+EMAIL+" TEXT,"+MOBILE+" TEXT,"+PHONE+" TEXT,"+USER_STATUS+" TEXT"+")";


    private static String PRODUCT_NAME="product_name";
    private static String PRODUCT_CODE="product_code";
    private static String PRODUCT_DESCRIPTION="product_description";
    private static String PRODUCT_PRICE="product_price";
    private static String PRODUCT_LIST_PRICE="product_listPrice";
    private static String PRODUCT_MRP="product_mrp";
    private static String PRODUCT_SHIPPING_PRICE="product_shippingPrice";
    private static String PRODUCT_QUANTITY="product_quantity";
    private static String PRODUCT_IMAGE_URL="product_imageUrl";
    private static String PRODUCT_THUMB_URL="product_thumbUrl";
    /**
     * Every product field is TEXT, prices and quantity included, so any arithmetic on them has to
     * convert values outside this table. getProdDetails reads indexes 1 to 11.
     */
    private static final String CREATE_TABLE_TEMPLATE_DETAILS="CREATE TABLE "+TABLE_TEMPLATE_DETAILS+"("+SL_NO+" INTEGER PRIMARY KEY,"+PRODUCT_ID+" TEXT,"+PRODUCT_NAME+" TEXT,"+PRODUCT_CODE+" TEXT,"+PRODUCT_DESCRIPTION+" TEXT,"+PRODUCT_PRICE+" TEXT,"+PRODUCT_LIST_PRICE+" TEXT,"+PRODUCT_MRP+" TEXT,"+PRODUCT_SHIPPING_PRICE+" TEXT,"+PRODUCT_QUANTITY+" TEXT,"+PRODUCT_IMAGE_URL+" TEXT,"+PRODUCT_THUMB_URL+" TEXT"+")";

    /**
     * city_names has no primary key and no unique constraint, so inserting the same city twice
     * stores two rows. Column 0, s_id, is TEXT even though getCityNames reads it with getInt.
     */
    private static final String CREATE_TABLE_CITY_DETAILS="CREATE TABLE "+TABLE_CITY_DETAILS+"("+"s_id TEXT"+","+"city_name TEXT"+","+"state_name TEXT"+")";

    /**
     * The file is not opened here; SQLiteOpenHelper creates or upgrades it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The statements declare no foreign
        // keys, so the tables can be created in any order.
        db.execSQL(CREATE_TABLE_BILL_ADDRESS);
        db.execSQL(CREATE_TABLE_ORDER);
        db.execSQL(CREATE_TABLE_ORDER_ITEM);
        db.execSQL(CREATE_TABLE_SHIP_ADDRESS);
        db.execSQL(CREATE_TABLE_USERS);
        db.execSQL(CREATE_TABLE_TEMPLATE_DETAILS);
        db.execSQL(CREATE_TABLE_CITY_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all seven tables whatever oldVersion and newVersion are, and IF EXISTS keeps a
        // missing table from raising an error.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BILL_ADDRESS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHIP_ADDRESS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATE_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_DETAILS);

        // Rebuilds the empty schema so the helper can keep working right after the drop.
        onCreate(db);
    }
    /**
     * Returns one Bill_Address per row through the 13-argument constructor. bill_postalcode is
     * declared INTEGER but is read with getString, which hands back SQLite's text form of the
     * stored value.
     */
    public List<Bill_Address> getAllBillAddress(){
        List<Bill_Address> mbill_address=new LinkedList<Bill_Address>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_BILL_ADDRESS;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        // With zero rows, both this check and moveToFirst skip the loop, and the caller gets an
        // empty list, never null.
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {

                do {

                    Bill_Address bill_address = new Bill_Address(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12));
                    mbill_address.add(bill_address);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return mbill_address;
    }
    /**
     * Maps all 26 order columns by index: getInt at 0 to 2, 11 and 21, getFloat at 12 and 23,
     * getString elsewhere. This includes orderstatus at 25, which is declared INTEGER but comes
     * back as text.
     */
    public List<Order> getAllOrders(){
        List<Order> mOrders=new LinkedList<Order>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_ORDER;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        if(cursor.getCount()!=0){
            if (cursor.moveToFirst()) {
                do {
                    Order orders = new Order(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getInt(11),cursor.getFloat(12),cursor.getString(13),cursor.getString(14),
                            cursor.getString(15),cursor.getString(16),cursor.getString(17),cursor.getString(18),cursor.getString(19),cursor.getString(20),cursor.getInt(21),cursor.getString(22), cursor.getFloat(23),cursor.getString(24), cursor.getString(25));
                    mOrders.add(orders);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return mOrders;
    }
    /**
     * Reads all order items, with quantity as int and Price and Total as float, keeping the
     * table's row order.
     */
    public List<OrderItem> getAllOrdersItems(){
        List<OrderItem> mOrderItems=new LinkedList<OrderItem>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_ORDER_ITEM;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    OrderItem orderItems = new OrderItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getFloat(4), cursor.getFloat(5));
                    mOrderItems.add(orderItems);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return mOrderItems;
    }
    /**
     * Returns every shipping row regardless of user. It skips sl_no at index 0, passes ship_id at
     * index 1 as a string and ends with ship_status at index 13 as an int. It also logs the row
     * count.
     */
    public List<ShipAddress> getAllShipAddress(){
        List<ShipAddress> mShipAddresses=new LinkedList<>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_SHIP_ADDRESS;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        Log.d("cursor-->",String.valueOf(cursor.getCount()));
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    ShipAddress shipAddress = new ShipAddress(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getInt(13));
                    mShipAddresses.add(shipAddress);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return mShipAddresses;
    }
    /**
     * Inserts one shipping row. ship_id is not put, so it stays NULL until updateShipId assigns
     * it, and no ship_country value is put either.
     */
    public void shipAddress(ShipAddress shipAddress) {
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Welcome TABLE_SHIP_ADDRESS");
        ContentValues ship_address = new ContentValues();
        ship_address.put(USER_ID,shipAddress.getUser_id());
        ship_address.put(SHIP_FIRST_NAME,shipAddress.getShip_firstName());
        ship_address.put(SHIP_LAST_NAME,shipAddress.getShip_lastName());
        ship_address.put(SHIP_ADDRESS1,shipAddress.getShip_address1());
        ship_address.put(SHIP_ADDRESS2,shipAddress.getShip_address2());
        ship_address.put(SHIP_PHONE,shipAddress.getShip_phone());
        ship_address.put(SHIP_EMAIL,shipAddress.getEmail());
        ship_address.put(SHIP_CITY,shipAddress.getShip_city());
        ship_address.put(SHIP_STATE,shipAddress.getShip_state());
        ship_address.put(SHIP_POSTALCODE,shipAddress.getShip_postalCode());
        ship_address.put(SHIP_STATUS,shipAddress.getShip_status());
        System.out.println("Welcome TABLE_SHIP_ADDRESS"+shipAddress.getShip_status());
        db.insert(TABLE_SHIP_ADDRESS, null, ship_address);
        // Closes the connection after each insert, so every call goes back through
        // getWritableDatabase.
        db.close();
    }
    /**
     * Inserts one city row without checking for an existing one, so repeated calls for the same
     * city store duplicates that getCityNames will return.
     */
    public void cityDetails(Cities cities) {
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Welcome TABLE_CITY_DETAILS");
        ContentValues city_name = new ContentValues();

        city_name.put("s_id",cities.getId());
        city_name.put("city_name",cities.getCityName());
        city_name.put("state_name",cities.getStateName());
        System.out.println("Welcome TABLE_CITY_DETAILS"+cities.getId());
        db.insert(TABLE_CITY_DETAILS, null, city_name);
        db.close();
    }
    /**
     * Writes the same eleven product columns as addTemplateTable. Neither method checks for an
     * existing pd_id, so calling both for one product stores two rows.
     */
    public void templateDetails(TemplateDetails tempDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Welcome TABLE_TEMPLATE_DETAILS");
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRODUCT_ID,tempDetails.getProductId());
        contentValues.put(PRODUCT_NAME,tempDetails.getName());
        contentValues.put(PRODUCT_CODE,tempDetails.getProductCode());
        contentValues.put(PRODUCT_DESCRIPTION,tempDetails.getProductDescription());
        contentValues.put(PRODUCT_PRICE,tempDetails.getProductPrice());
        contentValues.put(PRODUCT_LIST_PRICE,tempDetails.getProductListPrice());
        contentValues.put(PRODUCT_MRP,tempDetails.getProductMRP());
        contentValues.put(PRODUCT_SHIPPING_PRICE,tempDetails.getProductShippingPrice());
        contentValues.put(PRODUCT_QUANTITY,tempDetails.getProductQuantity());
        contentValues.put(PRODUCT_IMAGE_URL,tempDetails.getProductImageUrl());
        contentValues.put(PRODUCT_THUMB_URL,tempDetails.getProductThumbUrl());
        System.out.println("Welcome TABLE_TEMPLATE_DETAILS"+tempDetails.getProductId());
        db.insert(TABLE_TEMPLATE_DETAILS, null, contentValues);
        db.close();
    }
    /**
     * Overwrites the editable address fields of the rows that match both user id and ship id, and
     * returns how many changed, 0 when none match. userid, ship_id and ship_status are left as
     * they were. A row still waiting for updateShipId cannot be reached here.
     */
    public int UpdateShipAddress(ShipAddress shipAddress){
        int rowsUpdated;
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Welcome TABLE_SHIP_ADDRESS");
        ContentValues ship_address = new ContentValues();
        ship_address.put(SHIP_FIRST_NAME,shipAddress.getShip_firstName());
        ship_address.put(SHIP_LAST_NAME,shipAddress.getShip_lastName());
        ship_address.put(SHIP_ADDRESS1,shipAddress.getShip_address1());
        ship_address.put(SHIP_ADDRESS2,shipAddress.getShip_address2());
        ship_address.put(SHIP_PHONE,shipAddress.getShip_phone());
        ship_address.put(SHIP_EMAIL,shipAddress.getEmail());
        ship_address.put(SHIP_CITY,shipAddress.getShip_city());
        ship_address.put(SHIP_STATE,shipAddress.getShip_state());
        ship_address.put(SHIP_POSTALCODE,shipAddress.getShip_postalCode());
        System.out.println("Welcome TABLE_SHIP_ADDRESS"+shipAddress.getShip_firstName());
        // Both arguments are bound as strings. The INTEGER affinity of userid and ship_id converts
        // them before comparing, so user 5 with ship id "12" matches stored 5 and 12.
        rowsUpdated = db.update(TABLE_SHIP_ADDRESS, ship_address, USER_ID + " =? AND "+SHIP_ID+" =?", new String[]{String.valueOf(shipAddress.getUser_id()),String.valueOf(shipAddress.getShip_id())});
        return rowsUpdated;
    }
    /**
     * Reads every user row through the 9-argument constructor, taking indexes 0 and 1 as ints and
     * the rest as strings.
     */
    public List<UserDetails> getAllUserDetails(){
        List<UserDetails> mUserDetails=new LinkedList<UserDetails>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_USERS;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    UserDetails userDetails = new UserDetails(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
                    mUserDetails.add(userDetails);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return mUserDetails;
    }
    /**
     * Assigns shipping_id to the user's rows that have no ship id yet, as either NULL or an empty
     * string, and returns the count. For example, user 7 with one row whose ship_id is NULL and
     * one whose ship_id is 3 gets only the first row set, and the method returns 1.
     */
    public int updateShipId(int id,String shipping_id) {
        int rowsUpdated;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues ship_address = new ContentValues();
        System.out.println("Welcome TABLE_SHIP_ADDRESS--  "+shipping_id);
        ship_address.put(SHIP_ID,shipping_id);
        // shipAddress leaves ship_id NULL, which no "=" matches.
        rowsUpdated = db.update(TABLE_SHIP_ADDRESS, ship_address, USER_ID + " =? AND ("+SHIP_ID+" IS NULL OR "+SHIP_ID+" =?)", new String[]{String.valueOf(id),""});
        return rowsUpdated;
    }
    /**
     * Inserts a template_details row with the same columns as templateDetails.
     */
    public void addTemplateTable(TemplateDetails templateDetails){
        SQLiteDatabase db = this.getWritableDatabase();
        System.out.println("Welcome TABLE_SHIP_ADDRESS");
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRODUCT_ID,templateDetails.getProductId());
        contentValues.put(PRODUCT_NAME,templateDetails.getName());
        contentValues.put(PRODUCT_CODE,templateDetails.getProductCode());
        contentValues.put(PRODUCT_DESCRIPTION,templateDetails.getProductDescription());
        contentValues.put(PRODUCT_PRICE,templateDetails.getProductPrice());
        contentValues.put(PRODUCT_LIST_PRICE,templateDetails.getProductListPrice());
        contentValues.put(PRODUCT_MRP,templateDetails.getProductMRP());
        contentValues.put(PRODUCT_SHIPPING_PRICE,templateDetails.getProductShippingPrice());
        contentValues.put(PRODUCT_QUANTITY,templateDetails.getProductQuantity());
        contentValues.put(PRODUCT_IMAGE_URL,templateDetails.getProductImageUrl());
        contentValues.put(PRODUCT_THUMB_URL,templateDetails.getProductThumbUrl());
        System.out.println("Welcome TABLE_SHIP_ADDRESS"+templateDetails.getProductThumbUrl());
        db.insert(TABLE_TEMPLATE_DETAILS,null,contentValues);
        db.close();
    }
    /**
     * Returns only the given user's shipping rows, mapped as in getAllShipAddress. The id is
     * pasted inside quotes, and because userid has INTEGER affinity, '5' is compared as the number
     * 5.
     */
    public List<ShipAddress> getUserShipAddress(int id){
        List<ShipAddress> mShipAddresses=new LinkedList<>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_SHIP_ADDRESS+ " WHERE "+USER_ID +" = '"+ id +"'";
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        Log.d("cursor-->",String.valueOf(cursor.getCount()));
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    ShipAddress shipAddress = new ShipAddress(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getInt(13));
                    mShipAddresses.add(shipAddress);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return mShipAddresses;
    }
    /**
     * pd_id is TEXT, so the quoted id is compared as text: an id of 5 matches a stored "5" but not
     * "05". Several rows can come back for one id because the template insert methods allow
     * duplicates.
     */
    public List<TemplateDetails> getProdDetails(int id){
        List<TemplateDetails> mProdDetails=new LinkedList<>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_TEMPLATE_DETAILS+ " WHERE "+PRODUCT_ID +" = '"+ id +"'";
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        Log.d("cursor-->",String.valueOf(cursor.getCount()));
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    TemplateDetails prodDetails = new TemplateDetails(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11));
                    mProdDetails.add(prodDetails);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return mProdDetails;
    }
    /**
     * Reads s_id with getInt, so SQLite converts the stored text to an integer. For example, "12"
     * becomes 12.
     */
    public List<Cities> getCityNames(){
        List<Cities> mCities=new ArrayList<Cities>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_CITY_DETAILS;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        Log.d("cursor-->",String.valueOf(cursor.getCount()));
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    Cities city = new Cities(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                    mCities.add(city);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return mCities;
    }
    /**
     * DISTINCT returns each state name once, however many cities it has. With no ORDER BY, the
     * order of the list is not fixed.
     */
    public List<Cities> getStates(){
        List<Cities> mCities=new ArrayList<Cities>();
        sqLiteDatabase=getReadableDatabase();
        String selectQuery="SELECT  DISTINCT state_name FROM "+TABLE_CITY_DETAILS;
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        Log.d("cursor-->",String.valueOf(cursor.getCount()));
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {
                    // The one column selected is the state name; id and city stay unset.
                    Cities city = new Cities(0, null, cursor.getString(0));
                    mCities.add(city);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return mCities;
    }
    /**
     * Binds the user id as a ? argument and uses the 11-argument Bill_Address constructor. That
     * constructor starts at index 2 (userid) and leaves out sl_no and bid.
     */
    public List<Bill_Address> getBillAddress(int id) {
        List<Bill_Address> mBillAddresses = new LinkedList<>();
        sqLiteDatabase = getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_BILL_ADDRESS + " WHERE " + USER_ID + " =?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
           if (cursor.getCount() != 0) {
               if (cursor.moveToFirst()) {
                   do {
                       Bill_Address billAddress = new Bill_Address(cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12));
                       mBillAddresses.add(billAddress);
                   } while (cursor.moveToNext());
               }
           }
           cursor.close();
           sqLiteDatabase.close();
        return mBillAddresses;
    }
    /**
     * Inserts the billing row when the select finds none for this user; otherwise it updates every
     * row with that user id. bid and bill_country are not put, so an insert leaves them NULL and
     * an update keeps their old values.
     */
    public int addBillDetails(Bill_Address billAddress){
        int updatedCount=0;
        sqLiteDatabase=getWritableDatabase();
        String selectQuery="SELECT  * FROM "+TABLE_BILL_ADDRESS+" WHERE "+USER_ID+" =  ' "+billAddress.getUser_id()+" '";
        cursor=sqLiteDatabase.rawQuery(selectQuery,null);
        ContentValues contentValues=new ContentValues();
        contentValues.put(USER_ID,billAddress.getUser_id());
        contentValues.put(BILL_FIRSTNAME,billAddress.getBill_firstName());
        contentValues.put(BILL_LASTNAME,billAddress.getBill_lastName());
        contentValues.put(BILL_ADDRESS1,billAddress.getBill_address1());
        contentValues.put(BILL_ADDRESS2,billAddress.getBill_address2());
        contentValues.put(BILL_PHONE,billAddress.getBill_phone());
        contentValues.put(BILL_CITY,billAddress.getBill_city());
        contentValues.put(BILL_STATE,billAddress.getBill_state());
        contentValues.put(BILL_POSTALCODE,billAddress.getBill_postalCode());
        contentValues.put(BILL_STATUS,billAddress.getBill_status());
        System.out.println("Welcome h/'---a fdf"+billAddress.getBill_postalCode());
       // The insert branch leaves updatedCount at 0, so a 0 result can mean a new row was added or
       // that the update matched nothing.
       if(cursor.getCount()==0){
           System.out.println("addBillDetails if : "+billAddress.getUser_id());
           sqLiteDatabase.insert(TABLE_BILL_ADDRESS, null, contentValues);
           sqLiteDatabase.close();
       }else{
           System.out.println("addBillDetails else : "+billAddress.getUser_id());
           updatedCount=sqLiteDatabase.update(TABLE_BILL_ADDRESS,contentValues,USER_ID+" =?",new String[]{String.valueOf(billAddress.getUser_id())});
           sqLiteDatabase.close();
       }
        cursor.close();
        return updatedCount;
   }
   /**
    * Inserts each address as its own row and also carries ship_id, unlike shipAddress. One
    * ContentValues is reused, but all twelve keys are put again on every pass, so no value from an
    * earlier address stays behind. An empty list opens and closes the database without writing
    * anything.
    */
   public void addAllShipAddress(List<ShipAddress> address){
       SQLiteDatabase db = this.getWritableDatabase();
       System.out.println("Welcome TABLE_SHIP_ADDRESS");
       ContentValues ship_address = new ContentValues();
       for(int i=0; i< address.size(); i++){
           ship_address.put(USER_ID,address.get(i).getUser_id());
           ship_address.put(SHIP_ID,address.get(i).getShip_id());
           ship_address.put(SHIP_FIRST_NAME,address.get(i).getShip_firstName());
           ship_address.put(SHIP_LAST_NAME,address.get(i).getShip_lastName());
           ship_address.put(SHIP_ADDRESS1,address.get(i).getShip_address1());
           ship_address.put(SHIP_ADDRESS2,address.get(i).getShip_address2());
           ship_address.put(SHIP_PHONE,address.get(i).getShip_phone());
           ship_address.put(SHIP_EMAIL,address.get(i).getEmail());
           ship_address.put(SHIP_CITY,address.get(i).getShip_city());
           ship_address.put(SHIP_STATE,address.get(i).getShip_state());
           ship_address.put(SHIP_POSTALCODE,address.get(i).getShip_postalCode());
           ship_address.put(SHIP_STATUS,address.get(i).getShip_status());
           System.out.println("Welcome TABLE_SHIP_ADDRESS"+address.get(i).getShip_firstName());
           // Each insert is a separate statement with no surrounding transaction.
           db.insert(TABLE_SHIP_ADDRESS, null, ship_address);

       }

       db.close();

   }
}
