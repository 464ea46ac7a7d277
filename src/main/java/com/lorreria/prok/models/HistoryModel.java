/*
 * Serializable record of one past request, with every field set once by the constructor and
 * exposed only through getters.
 */
package com.lorreria.prok.models;

import java.io.Serializable;

public class HistoryModel implements Serializable{
    private int id, service_id, quantity, user_id;
    private String datetime, url, device_id;

    /**
     * The argument order is id, device_id, service_id, quantity, user_id, url, datetime, which
     * mixes ints and strings differently from the field declarations.
     */
    public HistoryModel(int id, String device_id, int service_id, int quantity, int user_id, String url, String datetime){
        this.id = id;
        this.device_id = device_id;
        this.service_id = service_id;
        this.quantity = quantity;
        this.user_id = user_id;
        this.url = url;
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getService_id() {
        return service_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUrl() {
        return url;
    }
}
