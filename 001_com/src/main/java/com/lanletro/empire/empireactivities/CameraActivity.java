package com.lanletro.empire.empireactivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragmentActivity;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TakePhotoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Photographs the person named by the "USER_ID" extra: the camera preview fills the screen and
 * Take photo turns the latest preview frame into a JPEG, which the presenter saves for the person.
 * The screen closes after 30 s without a touch.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class CameraActivity extends AppBaseFragmentActivity implements TakePhotoView, SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraActivity";
    private static final long IDLE_MILLIS = 30000L;

    private TakePhotoViewActionHandler handler;
    private Camera camera;
    private byte[] lastFrame;
    private long lastTouch;
    private final Handler idleHandler = new Handler();
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() >= lastTouch + IDLE_MILLIS) {
                finish();
            } else {
                idleHandler.postDelayed(this, IDLE_MILLIS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_take_photo);
        super.onCreate(savedInstanceState);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        findViewById(R.id.camera_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserDetail();
            }
        });
        resetLastTouch();
        idleHandler.postDelayed(idleRunnable, IDLE_MILLIS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "fail to connect Camera", e);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        idleHandler.removeCallbacks(idleRunnable);
        if (handler != null) {
            handler.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        resetLastTouch();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        lastFrame = data;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void takePhoto() {
        if (camera == null || lastFrame == null || handler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        toBitmap(lastFrame, size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        showProgress();
        handler.savePhoto(getPersonId(), Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
    }

    /** The preview's NV21 frame (luma plane, then interleaved V and U at half resolution) as RGB. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int uv = width * height + (y / 2) * width + (x & ~1);
                float l = (nv21[y * width + x] & 0xff);
                float v = (nv21[uv] & 0xff) - 128;
                float u = (nv21[uv + 1] & 0xff) - 128;
                argb[y * width + x] = Color.rgb(clamp(l + 1.402f * v), clamp(l - 0.344f * u - 0.714f * v), clamp(l + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, (int) value));
    }

    @Override
    public String getPersonId() {
        return getIntent().getStringExtra("USER_ID");
    }

    @Override
    public void setHandler(TakePhotoViewActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void showUserDetail() {
        finish();
    }

    @Override
    public void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    @Override
    public void showProgress() {
        findViewById(R.id.camera_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void safeRunOnUIThread(Runnable runnable) {
        if (!isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return TakePhotoView.class;
    }
}
