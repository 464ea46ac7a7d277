/*
 * Holds a store item's sku id, name and amount, set once in the constructor and read through
 * getters.
 */
package com.lorreria.prok.models;

public class ItemModel {

    String sku_id, item_name;
    int amount;

    public ItemModel(String _sku_id, String _item_name, int _amount){
        sku_id = _sku_id;
        item_name = _item_name;
        amount = _amount;
    }

    public int getAmount() {
        return amount;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getSku_id() {
        return sku_id;
    }
}
