/*
 * Holds the id that the user-registration request returns for each new user.
 */
package com.ixlefen.randomcall.freetalk.retromodel;

public class RegisterModel {
    private String id;

    public String getId() {
        return id;
    }
}
