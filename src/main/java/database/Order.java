/*
 * Carries one order as a flat serializable record: ids, a full shipping address with its cost, a
 * full billing address, the payment method and amount, a free-text message and a String status.
 * The address details are its own fields rather than a reference to a ShipAddress or Bill_Address.
 * Once values are copied in, later setter calls on those objects leave the Order unchanged. Every
 * accessor is a bare get or set with no validation.
 */
package database;

import java.io.Serializable;

public class Order implements Serializable{
	
	/**
	 * sl_no and order_id are separate ints that the class never fills on its own, so each stays 0
	 * until the full constructor or a setter gives it a value.
	 */
	private int sl_no;
	private int order_id;
	private int user_id;
	private String ship_firstName; 
	private String ship_lastName; 
	private String ship_address1; 
	private String ship_address2; 
	private String ship_phone; 
	private String ship_city; 
	private String ship_state; 
	private String ship_country; 
	/**
	 * An int, unlike the String postal code in ShipAddress, so moving a value across means parsing
	 * it. A code written "01234" is held here as 1234, and one containing letters cannot be held
	 * at all.
	 */
	private int ship_postalCode; 
	private float ship_cost; 
	private String bill_firstName; 
	private String bill_lastName; 
	private String bill_address1; 
	private String bill_address2; 
	private String bill_phone; 
	private String bill_city; 
	private String bill_state; 
	private String bill_country; 
	/**
	 * Same int type as ship_postalCode, so the billing and shipping codes of one order lose
	 * leading zeros in the same way.
	 */
	private int bill_postalCode;
	private String payment_method; 
	private float pay_amount; 
	private String order_message; 
	/**
	 * Kept as a String, while the address classes use an int status; nothing in the class limits
	 * what text it holds.
	 */
	private String order_status;
	/**
	 * Leaves ints at 0, floats at 0.0 and Strings null until the setters run.
	 */
	public Order()
	{
		
	}
	
	
	/**
	 * Takes all 26 fields positionally in declaration order, with the shipping block before the
	 * billing block. Long runs of String parameters mean a swapped pair, such as ship_city and
	 * ship_state, compiles and is stored silently in the wrong field. ship_country comes before
	 * ship_postalCode and ship_cost here, though its getter and setter are declared after theirs.
	 */
	public Order(int sl_no, int order_id, int user_id, String ship_firstName, String ship_lastName,
			String ship_address1, String ship_address2, String ship_phone, String ship_city, String ship_state,
			String ship_country, int ship_postalCode, float ship_cost, String bill_firstName, String bill_lastName,
			String bill_address1, String bill_address2, String bill_phone, String bill_city, String bill_state,
			String bill_country, int bill_postalCode, String payment_method, float pay_amount, String order_message,
			String order_status) {
		super();
		this.sl_no = sl_no;
		this.order_id = order_id;
		this.user_id = user_id;
		this.ship_firstName = ship_firstName;
		this.ship_lastName = ship_lastName;
		this.ship_address1 = ship_address1;
		this.ship_address2 = ship_address2;
		this.ship_phone = ship_phone;
		this.ship_city = ship_city;
		this.ship_state = ship_state;
		this.ship_country = ship_country;
		this.ship_postalCode = ship_postalCode;
		this.ship_cost = ship_cost;
		this.bill_firstName = bill_firstName;
		this.bill_lastName = bill_lastName;
		this.bill_address1 = bill_address1;
		this.bill_address2 = bill_address2;
		this.bill_phone = bill_phone;
		this.bill_city = bill_city;
		this.bill_state = bill_state;
		this.bill_country = bill_country;
		this.bill_postalCode = bill_postalCode;
		this.payment_method = payment_method;
		this.pay_amount = pay_amount;
		this.order_message = order_message;
		this.order_status = order_status;
	}


	public int getSl_no() {
		return sl_no;
	}


	public void setSl_no(int sl_no) {
		this.sl_no = sl_no;
	}


	public int getOrder_id() {
		return order_id;
	}


	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}


	public int getUser_id() {
		return user_id;
	}


	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}


	public String getShip_firstName() {
		return ship_firstName;
	}


	public void setShip_firstName(String ship_firstName) {
		this.ship_firstName = ship_firstName;
	}


	public String getShip_lastName() {
		return ship_lastName;
	}


	public void setShip_lastName(String ship_lastName) {
		this.ship_lastName = ship_lastName;
	}


	public String getShip_address1() {
		return ship_address1;
	}


	public void setShip_address1(String ship_address1) {
		this.ship_address1 = ship_address1;
	}


	public String getShip_address2() {
		return ship_address2;
	}


	public void setShip_address2(String ship_address2) {
		this.ship_address2 = ship_address2;
	}


	public String getShip_phone() {
		return ship_phone;
	}


	public void setShip_phone(String ship_phone) {
		this.ship_phone = ship_phone;
	}


	public String getShip_city() {
		return ship_city;
	}


	public void setShip_city(String ship_city) {
		this.ship_city = ship_city;
	}


	public String getShip_state() {
		return ship_state;
	}


	public void setShip_state(String ship_state) {
		this.ship_state = ship_state;
	}


	public int getShip_postalCode() {
		return ship_postalCode;
	}


	public void setShip_postalCode(int ship_postalCode) {
		this.ship_postalCode = ship_postalCode;
	}


	public float getShip_cost() {
		return ship_cost;
	}


	public void setShip_cost(float ship_cost) {
		this.ship_cost = ship_cost;
	}


	public String getShip_country() {
		return ship_country;
	}


	public void setShip_country(String ship_country) {
		this.ship_country = ship_country;
	}


	public String getBill_firstName() {
		return bill_firstName;
	}


	public void setBill_firstName(String bill_firstName) {
		this.bill_firstName = bill_firstName;
	}


	public String getBill_lastName() {
		return bill_lastName;
	}


	public void setBill_lastName(String bill_lastName) {
		this.bill_lastName = bill_lastName;
	}


	public String getBill_address1() {
		return bill_address1;
	}


	public void setBill_address1(String bill_address1) {
		this.bill_address1 = bill_address1;
	}


	public String getBill_address2() {
		return bill_address2;
	}


	public void setBill_address2(String bill_address2) {
		this.bill_address2 = bill_address2;
	}


	public String getBill_phone() {
		return bill_phone;
	}


	public void setBill_phone(String bill_phone) {
		this.bill_phone = bill_phone;
	}


	public String getBill_city() {
		return bill_city;
	}


	public void setBill_city(String bill_city) {
		this.bill_city = bill_city;
	}


	public String getBill_state() {
		return bill_state;
	}


	public void setBill_state(String bill_state) {
		this.bill_state = bill_state;
	}


	public String getBill_country() {
		return bill_country;
	}


	public void setBill_country(String bill_country) {
		this.bill_country = bill_country;
	}


	public int getBill_postalCode() {
		return bill_postalCode;
	}


	public void setBill_postalCode(int bill_postalCode) {
		this.bill_postalCode = bill_postalCode;
	}


	public String getPayment_method() {
		return payment_method;
	}


	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}


	/**
	 * Returns the amount exactly as last set; nothing in the class adds ship_cost or any other
	 * value into it.
	 */
	public float getPay_amount() {
		return pay_amount;
	}


	public void setPay_amount(float pay_amount) {
		this.pay_amount = pay_amount;
	}


	public String getOrder_message() {
		return order_message;
	}


	public void setOrder_message(String order_message) {
		this.order_message = order_message;
	}


	public String getOrder_status() {
		return order_status;
	}


	/**
	 * Any string, including null, replaces the current status; there is no list of allowed values
	 * and no check on which status may follow which.
	 */
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	
	
	

}
