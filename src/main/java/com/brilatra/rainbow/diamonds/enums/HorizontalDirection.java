/*
 * Horizontal direction, left or right, with NONE when neither applies.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum HorizontalDirection {
    LEFT,
    RIGHT,
    NONE
}
