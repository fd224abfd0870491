/*
 * Holds two lists of PCategory, one and second, stored as passed. Nothing here relates an entry in
 * second to any entry in one.
 */
package com.example.a2.model;

import java.util.List;

public class PCategoryVo {
    private List<PCategory> one;
    private List<PCategory> second;

    public PCategoryVo(List<PCategory> one, List<PCategory> second) {
        this.one = one;
        this.second = second;
    }

    public List<PCategory> getOne() {
        return one;
    }

    public List<PCategory> getSecond() {
        return second;
    }
}
