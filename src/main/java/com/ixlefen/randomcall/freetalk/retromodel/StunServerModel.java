/*
 * Holds one entry of a STUN server list: a url and the two strings unm and psw. It has only
 * getters, so whatever fills these fields does so from outside this class.
 */
package com.ixlefen.randomcall.freetalk.retromodel;

public class StunServerModel {
    private String url;
    private String unm;
    private String psw;

    public String getUrl() {
        return url;
    }

    public String getUnm() {
        return unm;
    }

    public String getPsw() {
        return psw;
    }
}
