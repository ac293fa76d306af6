/*
 * Wraps AlertDialog.Builder in a fluent builder. Each setter forwards to the platform builder and
 * returns this, and create optionally attaches a custom view before building the dialog.
 */
package com.velrevex.lib_wyt_check.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示框
 */
public class DialogView {

    /**
     * Holds one AlertDialog.Builder for its lifetime, so settings accumulate across calls and a
     * second create reuses all of them.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * @param contentView 自定义内容, 可为 null
         */
        public Dialog create(View contentView) {
            // With null content the dialog shows only the title, message and buttons set earlier.
            if (contentView != null) {
                builder.setView(contentView);
            }
            return builder.create();
        }
    }
}
