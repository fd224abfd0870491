/*
 * Mutable pair of link and content strings with plain getters and setters, both null until set.
 */
package com.example.a2.model;

public class Version {
    private String link;
    private String content;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
