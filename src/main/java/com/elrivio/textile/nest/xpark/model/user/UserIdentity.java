/*
 * Names a user's identity (occupation) by id and name. The no-argument constructor leaves id 0 and
 * name null, which is the state a new User starts with.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

/**
 * 用户身份(职业)
 */
public class UserIdentity implements Serializable {
    private static final long serialVersionUID = 2456064425258417221L;
    private int id;
    private String name;

    public UserIdentity() {
    }

    public UserIdentity(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
