// Stand-in for the BasePopup library's popup base (razerdp, not served by any registry): a
// full-window PopupWindow over the current activity. The subclass makes the popup's view (d(), with
// b(layoutId) inflating it), names the view that animates (e(), kept in the field a), the show and
// exit animations (a(), b()) and the view whose click dismisses (c()). c_() shows the popup playing
// a(); n() plays b() on the animated view and dismisses when it has run; onDismiss() is called on
// every dismissal.
package razerdp.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class b extends PopupWindow implements PopupWindow.OnDismissListener {

    /** The view that animates (e()). */
    protected View a;

    private final Context context;
    private final View popupView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissing;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public b(Context context) {
        super(context);
        this.context = context;
        popupView = d();
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
        a = e();
        View dismissView = c();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    n();
                }
            });
        }
    }

    /** The show animation (may be null). */
    protected abstract Animation a();

    /** The exit animation (may be null). */
    protected abstract Animation b();

    /** The view whose click dismisses the popup. */
    public abstract View c();

    /** Makes the popup's view. */
    public abstract View d();

    /** The view that animates. */
    public abstract View e();

    /** Inflates a layout for d(). */
    public View b(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Finds a view in the popup. */
    public View c(int id) {
        return popupView.findViewById(id);
    }

    public Context k() {
        return context;
    }

    public View l() {
        return popupView;
    }

    /** Shows the popup over the current activity, playing a(). */
    public void c_() {
        handler.removeCallbacks(dismissTask);
        dismissing = false;
        if (!isShowing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        Animation animation = a();
        if (animation != null && a != null) {
            a.startAnimation(animation);
        }
    }

    /** Dismisses the popup after playing b(). */
    public void n() {
        if (!isShowing() || dismissing) {
            return;
        }
        Animation animation = b();
        if (animation == null || a == null) {
            dismiss();
            return;
        }
        dismissing = true;
        animation.setFillAfter(true);
        a.startAnimation(animation);
        handler.postDelayed(dismissTask, animation.getDuration());
    }

    @Override
    public void onDismiss() {
        handler.removeCallbacks(dismissTask);
        dismissing = false;
    }
}
