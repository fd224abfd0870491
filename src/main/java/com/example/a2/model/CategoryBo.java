/*
 * A pid and name pair, both strings that default to null and are stored by their setters without
 * checks.
 */
package com.example.a2.model;

public class CategoryBo {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
