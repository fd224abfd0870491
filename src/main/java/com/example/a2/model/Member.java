/*
 * Holds only an account string, which is null until setAccount is called.
 */
package com.example.a2.model;

public class Member {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
