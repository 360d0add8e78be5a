/*
 * Holds one billing address for a user as a plain serializable value: a name, two address lines,
 * phone, city, state, country, postal code and an int status, plus the ids sl_no, b_id and
 * user_id. Each field is read and written only through its own getter and setter. These assign or
 * return the value with no checks, so null or empty strings and any int pass through unchanged.
 */
package database;

import java.io.Serializable;

public class Bill_Address implements Serializable{
	
	private int sl_no;
	private int b_id;
	private int user_id;
	private String bill_firstName;
	private String bill_lastName;
	private String bill_address1;
	private String bill_address2;
	private String bill_phone;
	private String bill_city;
	private String bill_state;
	private String bill_country;
	/**
	 * Held as a String, so a code such as "01234" keeps its leading zero and codes with letters
	 * fit; Order stores its bill_postalCode as an int instead.
	 */
	private String bill_postalCode;
	private int bill_status;
	/**
	 * Leaves every int field at 0 and every String field null; a caller fills the record through
	 * the setters afterwards.
	 */
	public Bill_Address()
	{
		
	}
	/**
	 * Takes all thirteen fields in declaration order. Nine of the parameters are adjacent Strings,
	 * so swapping two of them, for example city and state, still compiles and stores each value in
	 * the other's field.
	 */
	public Bill_Address(int sl_no, int b_id, int user_id, String bill_firstName, String bill_lastName,
			String bill_address1, String bill_address2, String bill_phone, String bill_city, String bill_state,
			String bill_country, String bill_postalCode, int bill_status) {
		super();
		this.sl_no = sl_no;
		this.b_id = b_id;
		this.user_id = user_id;
		this.bill_firstName = bill_firstName;
		this.bill_lastName = bill_lastName;
		this.bill_address1 = bill_address1;
		this.bill_address2 = bill_address2;
		this.bill_phone = bill_phone;
		this.bill_city = bill_city;
		this.bill_state = bill_state;
		this.bill_country = bill_country;
		this.bill_postalCode = bill_postalCode;
		this.bill_status = bill_status;
	}
	
	/**
	 * A billing record without its row ids: sl_no and b_id stay 0 until their setters run.
	 */
	public Bill_Address(int user_id, String bill_firstName, String bill_lastName,
			String bill_address1, String bill_address2, String bill_phone, String bill_city, String bill_state,
			String bill_country, String bill_postalCode, int bill_status)
	{
		this.user_id=user_id;
		this.bill_firstName = bill_firstName;
		this.bill_lastName = bill_lastName;
		this.bill_address1 = bill_address1;
		this.bill_address2 = bill_address2;
		this.bill_phone = bill_phone;
		this.bill_city = bill_city;
		this.bill_state = bill_state;
		this.bill_country = bill_country;
		this.bill_postalCode = bill_postalCode;
		this.bill_status = bill_status;
	}
	public int getSl_no() {
		return sl_no;
	}
	/**
	 * The shorter constructor never sets sl_no or b_id, so for a record built with it these
	 * setters are the only way to give them a value.
	 */
	public void setSl_no(int sl_no) {
		this.sl_no = sl_no;
	}
	public int getB_id() {
		return b_id;
	}
	public void setB_id(int b_id) {
		this.b_id = b_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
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
	public String getBill_postalCode() {
		return bill_postalCode;
	}
	public void setBill_postalCode(String bill_postalCode) {
		this.bill_postalCode = bill_postalCode;
	}
	public int getBill_status() {
		return bill_status;
	}
	public void setBill_status(int bill_status) {
		this.bill_status = bill_status;
	}
	
	

}
