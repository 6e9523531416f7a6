/*
 * Names one administrative region, such as a province, city or county, by numeric id and name.
 * AddressDetailInfor uses one of these for each of its three levels.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

/**
 * 省、市、区县
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 3406906422018949273L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
