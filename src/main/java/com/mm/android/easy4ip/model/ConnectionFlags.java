/*
 * Plain holder of a port number and a secure flag.
 */
package com.mm.android.easy4ip.model;

public class ConnectionFlags {
    public int port;
    public boolean secure;
}
