/*
 * A mutable rectangle for a widget: drawing origin x, y with width w and height h, all zero until
 * set.
 */
package com.solmeren.app.objects;

public class Position {
    public float x = 0;
    public float y = 0;
    public float w = 0;
    public float h = 0;
}
