/*
 * Plain holder of a username, device id and address.
 */
package com.mm.android.easy4ip.model;

public class LoginCredentials {
    public String username;
    public String deviceId;
    public String address;
}
