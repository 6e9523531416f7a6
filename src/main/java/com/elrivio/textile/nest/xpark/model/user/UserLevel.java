/*
 * Holds a member level: a numeric id, a display name and a short code string naming the level. All
 * three start unset and are filled through setters.
 */
package com.elrivio.textile.nest.xpark.model.user;

/**
 * 会员等级
 */
public class UserLevel {
    private int id;
    private String name;
    private String code;//等级编码,如 pthy、viphy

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
