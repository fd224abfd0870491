/*
 * A car brand with id, name and logo that indexablerv can index. Its index field is the name
 * itself: getFieldIndexBy returns it and setFieldIndexBy overwrites it.
 */
package com.example.a2.model;

import me.yokeyword.indexablerv.IndexableEntity;

public class CarBrand implements IndexableEntity {
    private String id;
    private String name;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Replaces the brand name itself, so indexing changes what getName returns.
        this.name = indexField;
    }

    /**
     * The pinyin passed in is discarded.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
