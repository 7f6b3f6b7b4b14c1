/*
 * Wraps a Dialog that shows only a centred indeterminate spinner on a transparent window with no
 * title, built in code without a layout file. The constructor assembles the window once. show and
 * dismiss check isShowing first, so repeated calls do nothing, and the setters pass cancel
 * behaviour and spinner colour straight to the dialog and bar.
 */
package com.cyretor.photoshimmers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MyProgressDialog {
    Dialog dialog;
    private ProgressBar progressBar;

    public MyProgressDialog(Context context) {
        dialog = new Dialog(context);
        // The no-title feature must be requested before any content is set on the window, which is
        // why setContentView comes later in the constructor.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Starts non-cancelable so Back cannot close it; setCancelable can change that later.
        dialog.setCancelable(false);
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(params1);
        layout.addView(progressBar);

        dialog.getWindow().setContentView(layout, params);
        // The transparent background leaves only the spinner visible instead of a framed dialog
        // box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        if (dialog.isShowing() == false) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void setCancelable(boolean value) {
        dialog.setCancelable(value);
    }

    public void setCanceledOnTouchOutside(boolean value) {
        dialog.setCanceledOnTouchOutside(value);
    }

    public void setColor(int color) {
        // MULTIPLY scales the spinner drawable's own colours by the given one, so the visible
        // shade depends on the drawable's default colours.
        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
