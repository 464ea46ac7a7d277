/*
 * Serializable description of one offered service, holding header, comment and dialog texts plus
 * its service id, type and image type, all fixed at construction and read through getters.
 */
package com.lorreria.prok.models;

import java.io.Serializable;

public class ServiceModel implements Serializable {
    private String header, comment, dialog_text;
    private int service_id, type, imgType;

    /**
     * The three strings are not adjacent: dialog_text comes last, after the three ints.
     */
    public ServiceModel(String _header, String _comment, int _service_id, int _type, int _imgType, String _dialog_text){
        header = _header;
        comment = _comment;
        service_id = _service_id;
        type = _type;
        imgType = _imgType;
        dialog_text = _dialog_text;
    }

    public int getType() {
        return type;
    }

    public int getImgType() {
        return imgType;
    }

    public int getService_id() {
        return service_id;
    }

    public String getComment(){return this.comment;}
    public String getDialog_text(){return this.dialog_text;}
    public String getHeader(){return this.header;}
}
