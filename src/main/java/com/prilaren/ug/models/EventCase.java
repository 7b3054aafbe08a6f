/*
 * Carries one int position, which has no setter and so stays fixed after construction.
 */
package com.prilaren.ug.models;

/**
 * Description:事件分发
 */
public class EventCase {
    private int position;

    public EventCase(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
