/*
 * Event object carrying the index of the question the answer list should return to.
 */
package com.veldalin.staff.adapter;

/**
 * 答题列表回到某一题（Otto 事件）
 */
public class BackPosition {
    public int position;

    public BackPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
