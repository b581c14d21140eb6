package com.mm.android.mine.settings.model;

/** The phone number the cloud page asks the app to text an invitation to. */
public class UserShareBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
