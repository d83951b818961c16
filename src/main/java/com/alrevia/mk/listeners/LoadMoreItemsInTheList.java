package com.alrevia.mk.listeners;

/*
* Invoked when more items should be loaded in the list.
* */
public interface LoadMoreItemsInTheList {
    /**
     * Receives the token that identifies the next page to load.
     */
    void loadMore(String nextPageToken);
}
