/*
 * Serializable holder for one purchasable product: id, quantity, header, current and old price,
 * and store sku id, all set once.
 */
package com.lorreria.prok.models;

import java.io.Serializable;

public class ProductModel implements Serializable{

    String sku_id, header;
    int quantity, id;
    double old_price, price;

    /**
     * The prices are doubles, so ProductViewHolder prints them with Java's default double text,
     * e.g. 9.9 shows as ₺9.9 and 10 shows as ₺10.0.
     */
    public ProductModel(int _id, int _quantity, String _header, double _price, double _old_price, String _sku_id){
        header = _header;
        id = _id;
        old_price = _old_price;
        price = _price;
        quantity = _quantity;
        sku_id = _sku_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public int getQuantity(){return this.quantity;}
    public int getId(){return this.id;}
    public String getHeader(){return this.header;}
    public double getOld_price(){return this.old_price;}
    public double getPrice(){return this.price;}

}
