package com.elrivio.textile.nest.xpark.model.user;

/**
 * 性别
 */
public enum Gender {
    /**
     * Each value is the sex code of the server; toString gives the text shown to the user.
     */
    NONE(-1, ""), SECRET(0, "保密"), MALE(1, "男"), FEMALE(2, "女");

    private int value;
    private String text;

    Gender(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes not listed give NONE.
     */
    public static Gender parseFrom(int value) {
        return SECRET.value == value ? SECRET : MALE.value == value ? MALE : FEMALE.value == value ? FEMALE : NONE;
    }

    @Override
    public String toString() {
        return text;
    }
}
