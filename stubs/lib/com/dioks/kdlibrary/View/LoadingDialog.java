// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// a plain loading dialog (a spinning progress bar on a clear window).
package com.dioks.kdlibrary.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
