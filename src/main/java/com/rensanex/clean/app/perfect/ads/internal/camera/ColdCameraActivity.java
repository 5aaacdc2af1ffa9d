package com.rensanex.clean.app.perfect.ads.internal.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.BackgroundPicker;
import com.rensanex.clean.app.perfect.ads.external.helper.Logger;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ColdCameraActivity extends BaseActivity {

    private static final String TAG = DesCipher.decrypt("");
    private ViewGroup adContainer;

    private void releaseAd(float showProbability, int showInterstitialType) {
        boolean isShowInterstitial = AdPrefs.isPhotoExitAdOn(getApplicationContext());
        Logger.logError(TAG, DesCipher.decrypt("") + (isShowInterstitial ? DesCipher.decrypt("") : DesCipher.decrypt("")));

        if (isShowInterstitial) {
            GgCacheService.showAd(43, getApplicationContext(), new AdManager.OnCloseListener() {
                @Override
                public void onClose() {
                    GgCacheService.release(43);
                    GgCacheService.preload(43);
                }
            });
        }
    }

    // Decodes the photo down-sampled to the screen size and rotated by its EXIF orientation.
    private void loadScaledPhoto(String path, ImageView iv, String mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int iw = options.outWidth;
        int ih = options.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int dw = display.getWidth();
        int dh = display.getHeight();
        options.inSampleSize = 1;
        if (iw > ih) {
            if (iw > dw) {
                options.inSampleSize = iw / dw;
            }
        } else {
            if (ih > dh) {
                options.inSampleSize = ih / dh;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        int degree = getExifRotation(path);
        if (degree != 0) {
            Matrix m = new Matrix();
            m.setRotate(degree);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        }
        Logger.logError(DesCipher.decrypt(""), DesCipher.decrypt("") + degree);
        iv.setImageBitmap(bm);
    }

    public int getExifRotation(String imgPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        }
        return 0;
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        GgCacheService.preload(42);
        GgCacheService.preload(43);
        adContainer = findViewById(R.id.ad_container);

        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundResource(BackgroundPicker.pickBackground());
        }
        String path = getIntent().getStringExtra(DesCipher.decrypt(""));

        ImageView iv = findViewById(R.id.iv_pic);
        TextView tv = findViewById(R.id.tv_path);
        tv.setText(path);
        try {
            loadScaledPhoto(path, iv, "");
        } catch (Exception e) {
            Logger.logError(DesCipher.decrypt(""), e.getMessage());
        }
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, DesCipher.decrypt("") + getClass().getSimpleName() + DesCipher.decrypt(""), map);
    }

    @Override
    protected void onDestroy() {
        releaseAd(1f, 1);
        GgCacheService.release(42);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GgCacheService.showBanner(42, adContainer);
    }

}
