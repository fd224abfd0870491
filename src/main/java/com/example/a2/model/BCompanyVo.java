/*
 * Pairs a company list with a tag list; bCompanyList is a public field, tags is reachable only
 * through its getter.
 */
package com.example.a2.model;

import java.util.List;

public class BCompanyVo {
    public List<BCompany> bCompanyList;
    private List<String> tags;

    public BCompanyVo(List<BCompany> bCompanyList, List<String> tags) {
        this.bCompanyList = bCompanyList;
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
