/*
 * Shows a QR code image for the current employee. loadQrCode reads the QR type and URL from
 * App.getInstance().getEmployee(): for type "y" Glide downloads the URL as an image, and for any
 * other type the URL string goes to QrCodeUtils.createQrBitmap with a 340 dp size and a logo drawn
 * from resources. Either way the image view is made visible on success and INVISIBLE on failure.
 * Tapping the view from l() calls n().
 */
package com.quavavex.jiumayi.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dioks.kdlibrary.utils.DensityUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.utils.QrCodeUtils;

public class QrCodePopup extends razerdp.a.b {

    private ImageView qrImage;
    public QrCodePopup(Context context) {
        super(context);
        bindViews();
        l().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
            }
        });
    }

    private void bindViews() {
        qrImage = (ImageView) c(R.id.iv_qrcode);
    }

    public void loadQrCode(){
        // Writing "y".equals(...) avoids a null check on the type; a null or any other type falls
        // through to the local bitmap path.
        if ("y".equals(App.getInstance().getEmployee().getQRcodeType())){
            // Memory and disk caches are both skipped, so each call fetches the URL again and a
            // changed image at the same URL is picked up.
            Glide.with(k())
                    .load(App.getInstance().getEmployee().getQRcodeUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(qrImage){
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            qrImage.setVisibility(View.VISIBLE);
                            qrImage.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            qrImage.setVisibility(View.INVISIBLE);
                        }
                    });
        } else {
            // dp2px(340) is used for both width and height, so the bitmap is square in pixels at
            // any screen density; the logo is decoded from resources again on every call.
            Bitmap bitmap = QrCodeUtils.createQrBitmap(k(),App.getInstance().getEmployee().getQRcodeUrl(), DensityUtils.dp2px(340),DensityUtils.dp2px(340), BitmapFactory.decodeResource(k().getResources(), R.mipmap.icon_qrcode_logo));
            // A null bitmap hides the image but keeps its space, as in the Glide failure case.
            if (bitmap==null){
                qrImage.setVisibility(View.INVISIBLE);
            }else {
                qrImage.setVisibility(View.VISIBLE);
                qrImage.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected Animation a() {
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation b() {
        AlphaAnimation animation;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            animation = null;
        } else {
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
        }
        return animation;
    }

    @Override
    public View c() {
        return c(R.id.iv_qrcode_close);
    }

    @Override
    public View d() {
        return b(R.layout.pop_qrcode);
    }

    @Override
    public View e() {
        return c(R.id.pop_qrcode);
    }
}
