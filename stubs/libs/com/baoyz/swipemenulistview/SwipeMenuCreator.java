package com.baoyz.swipemenulistview;

// Stands in for com.baoyz:swipemenulistview's SwipeMenuCreator: fills the menu of each row.

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
