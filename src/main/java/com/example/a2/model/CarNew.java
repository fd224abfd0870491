/*
 * A mutable holder for one car entry: an id, a short and a full name, the id and name of its
 * group, a status and a logo, all kept as strings. Every field starts as null and changes only
 * through its setter. No setter checks or converts its argument, so empty or malformed text is
 * stored exactly as given.
 */
package com.example.a2.model;

public class CarNew {
    private String id;
    private String name;
    private String fullName;
    private String group;
    private String groupId;
    private String status;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
