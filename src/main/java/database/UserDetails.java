/*
 * Immutable row holder built by a single constructor call. Of its nine values, only id and mobile
 * can be read; the rest are stored but never returned.
 */
package database;

/**
 * One row of the users table, in its column order.
 */
public class UserDetails {
    /**
     * sl_no and id are separate values, held in that order as the first two columns.
     */
    private int sl_no;
    private int id;
    private String username;
    private String password;
    private String name;
    private String email;
    private String mobile;
    private String phone;
    private String status;

    public UserDetails(int sl_no, int id, String username, String password, String name, String email,
                       String mobile, String phone, String status) {
        this.sl_no = sl_no;
        this.id = id;
        this.username = username;
        this.password = password;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.phone = phone;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }
}
