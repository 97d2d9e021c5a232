/*
 * Runs a five-step readiness check in order: network, GPS, a location fix, a push-service server
 * call and the arrival of a push message. Each step shows its status icon, runs on a Timer thread
 * 500 ms later and reports back through the Handler. The report is a message whose what is the
 * step index and whose obj is a Boolean result. The handler moves to the next step only on
 * success; any failure, or stop while checking, ends the run as failed. Step 2 is answered by a
 * LocationResult event, and step 4 by a PushReceivedEvent or by the countdown finishing.
 */
package com.quavavex.jiumayi.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.dioks.kdlibrary.util.CountdownTimer;
import com.dioks.kdlibrary.utils.DeviceUtils;
import com.dioks.kdlibrary.utils.NetworkUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.event.PushReceivedEvent;
import com.quavavex.jiumayi.utils.HttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InspectionActivity extends BaseActivity {
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_network)
    ImageView ivNetwork;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_server)
    ImageView ivServer;
    @BindView(R.id.iv_notification)
    ImageView ivNotification;
    @BindView(R.id.btn)
    Button btn;

    /**
     * A single Timer for the activity's lifetime; each step's task runs on its background thread,
     * and it is cancelled only in onDestroy.
     */
    private Timer timer;
    /**
     * Created with 10000 and 1000. When it finishes without a push, step 4 is reported as failed.
     * A tick that sees cancelled does the same and stops the countdown.
     */
    private CountdownTimer countdown;
    /**
     * Bound to the thread that runs initViews, so results posted from Timer or network callbacks
     * are handled there one at a time.
     */
    private Handler handler;
    /**
     * Indexed by step number 0 to 4, matching the message what values and statusTexts.
     */
    private ImageView[] statusIcons;
    private String[] statusTexts;
    private RequestListener<Integer, GlideDrawable> glideListener;

    private boolean checking;
    /**
     * Set by the stop button or onDestroy; updateCheckResult then treats the next result as an
     * error, whatever its value.
     */
    private boolean cancelled;
    /**
     * Set once step 4 has an answer, from a push or from cancellation, so a later countdown finish
     * posts nothing.
     */
    private boolean pushReceived;
    /**
     * Set at the start of each run; the first LocationResult after that is consumed by onLocation,
     * which clears the flag.
     */
    private boolean locationRequested;
    /**
     * True only from step 3's success until step 4 ends; pushes outside that window are ignored.
     */
    private boolean waitingForPush;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.color_inspection;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initViews() {
        setTitle("接单检测");
        setLightTitle();
        registerEventBus();

        statusIcons = new ImageView[]{ivNetwork, ivGps, ivLocation, ivServer, ivNotification};
        statusTexts = new String[]{getString(R.string.inspection_network), getString(R.string.inspection_gps),
                getString(R.string.inspection_location), getString(R.string.inspection_service), getString(R.string.inspection_notification)};

        timer = new Timer();
        countdown = new CountdownTimer(10000, 1000, new CountdownTimer.OnCountdownListener() {
            @Override
            public void onFinish() {
                if (!pushReceived)
                    Message.obtain(handler, 4, false).sendToTarget();
            }

            @Override
            public void onTick(String days, String hours, String minutes) {
                // Cancellation is only noticed on a tick, so a stop during step 4 reports failure
                // at the next tick rather than at once.
                if (cancelled) {
                    pushReceived = true;
                    Message.obtain(handler, 4, false).sendToTarget();
                    countdown.cancel();
                }
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Cases 0 to 3 start the next step only when updateCheckResult accepts the result;
                // a rejected result has already shown the failure screen.
                switch (msg.what) {
                    case 0: {
                        if (updateCheckResult(0, (Boolean) msg.obj)) {
                            startCheck(1);
                        }

                        break;
                    }
                    case 1: {
                        if (updateCheckResult(1, (Boolean) msg.obj)) {
                            startCheck(2);
                        }

                        break;
                    }
                    case 2: {
                        if (updateCheckResult(2, (Boolean) msg.obj)) {
                            startCheck(3);
                        }

                        break;
                    }
                    case 3: {
                        if (updateCheckResult(3, (Boolean) msg.obj)) {
                            // Must be set before step 4 starts, since both checkNotification and
                            // onMessagePush test it.
                            waitingForPush = true;
                            startCheck(4);
                        }

                        break;
                    }
                    case 4: {
                        if (updateCheckResult(4, (Boolean) msg.obj)) {
                            // Step 4 is the last step, so its success ends the run.
                            showResult(true);
                        }

                        break;
                    }
                }
            }
        };

        glideListener = new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                GifDrawable gifDrawable = (GifDrawable) resource;
                GifDecoder gifDecoder = gifDrawable.getDecoder();
                long duration = 0;
                for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                    duration += gifDecoder.getDelay(i);
                }

                return false;
            }
        };

        startInspection();
    }

    private void startInspection() {
        // Armed for the whole run; onLocation consumes the first LocationResult that follows and
        // disarms it.
        locationRequested = true;
        // setChecking(true) also resets the flags and views before step 0 starts.
        setChecking(true);
        startCheck(0);
    }

    private void startCheck(final int index) {
        // The index must be 0 to 4; the icon shows the gif while its check waits to run.
        statusIcons[index].setVisibility(View.VISIBLE);
        tvDesc.setText("正在检测" + statusTexts[index] + "...");
        Glide.with(getActivity())
                .load(R.mipmap.gif_inspection_circle)
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(statusIcons[index]);

        // The check runs 500 ms later on the Timer's thread, so each check method reports back
        // through handler instead of touching views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (index) {
                    case 0: {
                        checkNetwork();
                        break;
                    }
                    case 1: {
                        checkGps();
                        break;
                    }
                    case 2: {
                        checkLocation();
                        break;
                    }
                    case 3: {
                        checkPushService();
                        break;
                    }
                    case 4: {
                        checkNotification();
                        break;
                    }
                }
            }
        }, 500);
    }

    private void checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Message.obtain(handler, 0, true).sendToTarget();
        } else {
            Message.obtain(handler, 0, false).sendToTarget();
        }
    }

    private void checkGps() {
        if (DeviceUtils.isGpsEnabled(getActivity())) {
            Message.obtain(handler, 1, true).sendToTarget();
        } else {
            Message.obtain(handler, 1, false).sendToTarget();
        }
    }

    private void checkLocation() {
        // Only starts locating; the outcome arrives later as a LocationResult in onLocation, which
        // posts step 2's message.
        startLocating();
    }

    private void checkPushService() {
        HttpUtils.post(getActivity(), "https://shop-service.example/api_app/mobileShop/checkJPush", true)
                .build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse response, Object result, int id) {
                // Whether handleResponse accepts the response becomes step 3's result; a network
                // error counts as a failure.
                Message.obtain(handler, 3, handleResponse(response, false)).sendToTarget();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Message.obtain(handler, 3, false).sendToTarget();
            }
        });
    }

    private void checkNotification() {
        // 推送已先到达时不再倒计时，免得旧的倒计时落到下一次检测里
        if (waitingForPush)
            countdown.start();
    }

    private boolean updateCheckResult(int index, boolean result) {
        boolean error = !result;

        // A failed check or a pending cancellation both make the step an error. For example, a
        // successful network check that lands after stop was pressed still shows the error icon
        // and ends the run.
        if (cancelled || !result)
            error = true;

        statusIcons[index].setImageResource(error ? R.mipmap.icon_check_error : R.mipmap.icon_check_complete);
        if (error) {
            showResult(false);
            return false;
        }

        return true;
    }

    private void setChecking(boolean checking) {
        this.checking = checking;

        // Starting resets the flags and views first and then turns the button into a stop button;
        // stopping restores the start style.
        if (checking) {
            resetCheckViews();
            btn.setText("停止检测");
            btn.setTextColor(getResources().getColor(R.color.color_font_dark));
            btn.setBackgroundResource(R.drawable.btn_black_disable);
        } else {
            btn.setText("开始检测");
            btn.setTextColor(getResources().getColor(R.color.colorPrimary_white));
            btn.setBackgroundResource(R.drawable.btn_green);
        }
    }

    private void resetCheckViews() {
        cancelled = false;
        // 每次检测重新等待推送回执
        pushReceived = false;
        tvDesc.setText("");
        // The running gif plays on the large image, while the step icons stay hidden until each
        // step starts.
        Glide.with(getActivity())
                .load(R.mipmap.gif_inspection_running)
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivAnim);

        for (ImageView iv : statusIcons)
            iv.setVisibility(View.GONE);
    }

    private void showResult(boolean isSuccess) {
        // 检测已结束，之后到达的推送不再改写结果
        waitingForPush = false;
        // Views are only updated if the activity is not finishing; any exception while loading the
        // images is just printed.
        try {
            if (!getActivity().isFinishing()) {
                setChecking(false);
                if (isSuccess) {
                    // The loop count of 1 makes the result gif play once instead of repeating.
                    Glide.with(getActivity())
                            .load(R.mipmap.gif_inspection_finish)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(glideListener)
                            .into(new GlideDrawableImageViewTarget(ivAnim, 1));

                    tvDesc.setText("已完成");
                } else {
                    Glide.with(getActivity())
                            .load(R.mipmap.gif_inspection_failed)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(glideListener)
                            .into(new GlideDrawableImageViewTarget(ivAnim, 1));

                    tvDesc.setText("检测失败");
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // While checking, stop does not end the run directly. It sets cancelled and calls
        // HttpUtils.cancelRequests for this activity, and the next result to arrive then ends the
        // run as failed.
        if (checking) {
            cancelled = true;
            HttpUtils.cancelRequests(getActivity());
        } else {
            startInspection();
        }
    }

    @Override
    protected void onDestroy() {
        // cancelled is set first, so a result already queued in the handler is treated as an
        // error.
        cancelled = true;
        if (timer != null)
            timer.cancel();
        if (countdown != null)
            countdown.cancel();
        super.onDestroy();
    }

    @Subscribe(priority = 100)
    public void onLocation(LocationResult event) {
        // Only the first LocationResult after a run starts is handled here. With priority 100 this
        // subscriber runs before default-priority ones, so cancelEventDelivery keeps those from
        // seeing the event.
        if (locationRequested) {
            locationRequested = false;
            EventBus.getDefault().cancelEventDelivery(event);
            // If the run is no longer checking, step 2 is reported as failed whatever the event
            // says.
            if (checking) {
                if (event.isSuccess())
                    Message.obtain(handler, 2, true).sendToTarget();
                else
                    Message.obtain(handler, 2, false).sendToTarget();
            } else
                Message.obtain(handler, 2, false).sendToTarget();
        }
    }

    @Subscribe
    public void onMessagePush(PushReceivedEvent event) {
        // The countdown is cancelled first so that its finish cannot also post a failure for step
        // 4.
        if (waitingForPush) {
            if (countdown != null) countdown.cancel();
            pushReceived = true;
            Message.obtain(handler, 4, true).sendToTarget();
            waitingForPush = false;
        }
    }
}
