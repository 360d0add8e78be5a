/*
 * Holds one shipping address for a user as a serializable value, with an email and an int status
 * alongside the name, address, phone and location fields. Fields are set through the full
 * constructor or the setters and read back unchanged; none of the accessors validate their input.
 */
package database;

import java.io.Serializable;

public class ShipAddress  implements Serializable{
	 private int sl_no;
	 private int user_id;
	 /**
	  * ship_id is a String here, while Bill_Address keys its rows with an int b_id.
	  */
	 private String ship_id;
	 private String ship_firstName;
	 private String ship_lastName;
	 private String ship_address1;
	 private String ship_address2;
	 private String ship_phone;
	 private String email;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	private String ship_city;
	 private String ship_state;
	 private String ship_country;
	 /**
	  * Held as a String as in Bill_Address, so "01234" keeps its leading zero, whereas Order
	  * stores this value as an int.
	  */
	 private String ship_postalCode;
	 private int ship_status;
	 /**
	  * Takes ship_id before user_id, the reverse of the field order, and maps short parameter
	  * names onto fields: fName, lName, addr1, addr2, mobile and pincode fill ship_firstName,
	  * ship_lastName, ship_address1, ship_address2, ship_phone and ship_postalCode. sl_no is not a
	  * parameter, so it stays 0 until setSl_no runs.
	  */
	 public ShipAddress(String ship_id, int user_id, String fName, String lName, String addr1, String addr2, String mobile, String email,String city, String state, String country ,String pincode, int ship_status)
	 {
		super();
		this.user_id=user_id;
		this.ship_id=ship_id;
		this.ship_firstName = fName;
		this.ship_lastName = lName;
		this.ship_address1 = addr1;
		this.ship_address2 = addr2;
		this.ship_phone =  mobile;
		this.email=email;
		this.ship_city = city;
		this.ship_state = state;
		this.ship_country = country;
		this.ship_postalCode = pincode;
		this.ship_status =  ship_status;
			
		}
	
	/**
	 * Leaves sl_no, user_id and ship_status at 0 and every String null.
	 */
	public ShipAddress()
	{
		
	}
	public int getSl_no() {
		return sl_no;
	}
	public void setSl_no(int sl_no) {
		this.sl_no = sl_no;
	}
	public String getShip_id() {
		return ship_id;
	}
	public void setShip_id(String ship_id) {
		this.ship_id = ship_id;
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
	public String getShip_country() {
		return ship_country;
	}
	public void setShip_country(String ship_country) {
		this.ship_country = ship_country;
	}
	public String getShip_postalCode() {
		return ship_postalCode;
	}
	public void setShip_postalCode(String ship_postalCode) {
		this.ship_postalCode = ship_postalCode;
	}
	public int getShip_status() {
		return ship_status;
	}
	public void setShip_status(int ship_status) {
		this.ship_status = ship_status;
	}
	
	 

}
