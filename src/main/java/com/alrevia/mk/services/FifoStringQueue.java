package com.alrevia.mk.services;

import java.util.ArrayList;
import java.util.List;

/**
 * The most recent search strings, newest first. Once MAX_SIZE strings are held, putting a new one
 * drops the oldest. Duplicates are kept; readers remove them (ListUtil.removeDuplicateItems).
 */
public class FifoStringQueue {

    private static final int MAX_SIZE = 10;

    private List<String> list = new ArrayList<>();

    public void setList(List<String> list) {
        this.list = new ArrayList<>(list);
    }

    public void put(String item) {
        list.add(0, item);
        if (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
    }

    public List<String> getList() {
        return list;
    }
}
