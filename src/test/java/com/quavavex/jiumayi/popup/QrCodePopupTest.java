package com.quavavex.jiumayi.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.workorder.WorkorderHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodePopupTest extends WorkorderHost {

    @Test
    public void qrCodeButtonShowsTheShopsCodeThatReadsAsItsUrl() throws Exception {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.ly_qrcode).performClick();
        settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof QrCodePopup);
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.iv_qrcode);
        assertEquals(View.VISIBLE, image.getVisibility());

        // The code is decoded from the bitmap's pixels with ZXing, so the test checks its content,
        // not the image.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        // The URL ends with MS101, the vehicle number the profile shows.
        assertEquals("https://shop.example/mobileShop/MS101", read);

        popup.getContentView().findViewById(R.id.iv_qrcode_close).performClick();
        // The popup does not close at once; the clock is advanced 600 ms before checking.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
    }
}
