/* Stand-in for the Monri card payment SDK (not served by any registry): the buyer's details sent
 * with a transaction. */
package com.monri.android.model;

public class CustomerParams {

    final String email;
    final String fullName;
    final String address;
    final String city;
    final String zip;
    final String phone;
    final String country;

    public CustomerParams(String email, String fullName, String address, String city, String zip,
                          String phone, String country) {
        this.email = email;
        this.fullName = fullName;
        this.address = address;
        this.city = city;
        this.zip = zip;
        this.phone = phone;
        this.country = country;
    }
}
