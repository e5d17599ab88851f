/*
 * Vertical direction, up or down, with NONE when neither applies.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum VerticalDirection {
    UP,
    DOWN,
    NONE
}
