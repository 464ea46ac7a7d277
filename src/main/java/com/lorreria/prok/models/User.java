/*
 * Serializable user record of string fields read through getters. Nothing here assigns them, so a
 * plain new User() returns null from every getter.
 */
package com.lorreria.prok.models;

import java.io.Serializable;

public class User implements Serializable{

    private String id, credit, device_id, isVerify;

    public String getIsVerify() {
        return isVerify;
    }

    public String getId(){return this.id;}
    public String getCredit() {return this.credit;}
    public String getDevice_id(){return this.device_id;}

}
