/*
 * Both snackbar helpers go through snackBarShort, which recolours only the bar's background, so
 * the text keeps its default colour. alertDialogSimple's OK button has no listener and just closes
 * the dialog.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Short messages: red snackbars for problems, green ones for success, and a plain OK dialog.
 */
public class Message {

    public static void snackBarShortNegative(View view, String message) {
        snackBarShort(view, message, Color.parseColor("#C62828"));
    }

    public static void snackBarShortPositive(View view, String message) {
        snackBarShort(view, message, Color.parseColor("#2E7D32"));
    }

    private static void snackBarShort(View view, String message, int color) {
        // Snackbar.make walks up from the given view to a suitable parent, so any view inside the
        // screen's layout works.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void alertDialogSimple(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
