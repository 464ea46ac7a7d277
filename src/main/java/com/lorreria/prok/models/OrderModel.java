/*
 * Plain holder for one orderable service: id, type, service id, quantity, credit cost and link
 * type, set once by the constructor and read through getters.
 */
package com.lorreria.prok.models;

public class OrderModel {

    int id, quantity, service_id, credit, type, link_type;

    /**
     * OrderViewHolder matches type against the four Constants TYPE_ values, and any other value
     * leaves its header unchanged.
     */
    public OrderModel(int _id, int _type, int _service_id, int _quantity, int _credit, int _link_type){
        id = _id;
        credit = _credit;
        quantity = _quantity;
        service_id = _service_id;
        type = _type;
        link_type = _link_type;

    }

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getService_id() {
        return service_id;
    }


    public int getCredit() {
        return credit;
    }

    public int getType() {
        return type;
    }

    public int getLink_type() {
        return link_type;
    }
}
