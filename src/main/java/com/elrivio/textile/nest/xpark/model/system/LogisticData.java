/*
 * Holds one delivery option as an id, a name and a tip text. All three are fixed at construction,
 * since there are no setters.
 */
package com.elrivio.textile.nest.xpark.model.system;

/**
 * 配送方式
 */
public class LogisticData {
    private String id;
    private String name;
    private String tip;

    public LogisticData(String id, String name, String tip) {
        this.id = id;
        this.name = name;
        this.tip = tip;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }
}
