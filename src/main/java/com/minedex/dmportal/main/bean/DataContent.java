package com.minedex.dmportal.main.bean;

import java.util.List;

/**
 * One page of a paged list (messages, news): the items of the asked page and the totals.
 */
public class DataContent<T> {
    private List<T> content;
    private int totalElements;
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public String toString() {
        return "DataContent{content=" + content + ", totalElements=" + totalElements
                + ", totalPages=" + totalPages + "}";
    }
}
