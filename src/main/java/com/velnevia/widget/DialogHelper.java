package com.velnevia.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Two kinds of dialog: one around a layout, and a loading dialog with a text.
 */
public class DialogHelper {
    /**
     * Already created, so the layout's views can be found before show().
     */
    public static AlertDialog createDialog(Context context, int layoutId) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layoutId).create();
        dialog.create();
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog create(Context context, int layoutId) {
        return createDialog(context, layoutId);
    }

    public static Dialog create(Context context, String text) {
        return createLoadingDialog(context, text);
    }

    public static Dialog createDialog(Context context, String text) {
        return createLoadingDialog(context, text);
    }

    public static Dialog createProgressDialog(Context context, String text) {
        return createLoadingDialog(context, text);
    }
}
