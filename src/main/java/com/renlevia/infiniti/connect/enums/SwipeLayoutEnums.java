/*
 * Three nested enums for a swipe layout: drag edge, open status and selection mode.
 */
package com.renlevia.infiniti.connect.enums;

public class SwipeLayoutEnums {

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum Status {
        Middle, Open, Close
    }

    public enum Mode {
        Single, Multiple
    }

}
