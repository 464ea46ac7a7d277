/*
 * Gson maps fields by name, and any field the reply lacks stays at its default.
 */
package com.lorreria.prok.models;

import java.util.ArrayList;

/**
 * Gson form of every backend reply. Each call fills only the fields it needs.
 */
public class BaseResponse {

    /**
     * A reply without "success" leaves this false, so it is treated as a refusal.
     */
    private boolean success;
    private String message, reward;
    private User user;
    /**
     * Null when the reply lacks them; callers check before use.
     */
    public ArrayList<HistoryModel> history;
    public ArrayList<OrderModel> orders;
    public ArrayList<ProductModel> products;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public String getReward() {
        return reward;
    }
}
