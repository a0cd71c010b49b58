/*
 * Carries an integer code and an optional payload, which the one-argument constructor leaves null.
 */
package com.sm.werewolf.helper;

public class MessageEvent {
    public int what;
    public Object obj;

    public MessageEvent(int what) {
        this.what = what;
    }

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
