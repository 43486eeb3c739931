/*
 * Three package-private states, visible only to classes in this package.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

enum ButtonsState
{
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
