/*
 * Holds the flow both scanner screens share, with subclasses supplying the layout and the decode
 * thread. The camera opens in onResume, right away when the preview surface already exists or else
 * once surfaceCreated fires, and a CaptureActivityHandler is then built to drive the decode loop.
 * onPause tears that handler down before the camera is released. Typing into search fields posts
 * user/search to the backend and fills the shared customer list, and the subclass is told when a
 * row is chosen.
 */
package com.galnedor.activity;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedor.adapter.UserListAdapter;
import com.galnedor.bean.UserInfoBean;
import com.galnedor.camera.CameraManager;
import com.galnedor.camera.CaptureActivityHandler;
import com.galnedor.camera.DecodeLooperThread;
import com.galnedor.utils.ApiClient;
import com.galnedor.utils.PlayAudioUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miviNex.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * What both scanner screens share: title bar, camera preview with its scan window and decode loop,
 * the phone field whose focus pauses decoding, the beep, and the customer search list.
 */
public abstract class BaseScannerActivity extends Activity implements SurfaceHolder.Callback,
        CaptureActivityHandler.OnDecoded, UserListAdapter.OnUserInfoChoose {

    /** True while the phone field has the keyboard: frames are then not decoded. */
    public boolean softKeyBoardIsOpen;
    /** Barcode wanted, else a phone number. */
    protected boolean scanBar = true;
    /**
     * Protected so each subclass can fill or read these views and play the beep itself.
     */
    protected EditText phoneView;
    protected TextView labelView;
    protected UserListAdapter userListAdapter;
    protected PlayAudioUtil playAudioUtil;

    private CameraManager cameraManager;
    private CaptureActivityHandler captureActivityHandler;
    private SurfaceView previewView;
    /**
     * Tracks whether the preview surface exists, so onResume knows whether to open the camera now
     * or wait for surfaceCreated.
     */
    private boolean hasSurface;

    protected abstract int getLayoutId();

    protected abstract DecodeLooperThread createDecodeThread();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.express_company)).setText(getIntent().getStringExtra("express_company"));
        findViewById(R.id.scanner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewView = findViewById(R.id.preview_view);
        labelView = findViewById(R.id.tv_label);
        phoneView = findViewById(R.id.et_phone);
        phoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                softKeyBoardIsOpen = hasFocus;
            }
        });
        userListAdapter = new UserListAdapter();
        userListAdapter.setOnUserInfoChoose(this);
        RecyclerView userList = findViewById(R.id.rv_user_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(userListAdapter);
        // The phone field searches customers by mobile, but only when the extra must_mobile is
        // "1".
        searchOnChange(phoneView, "must_mobile", "mobile");
        // Only constructed here; the camera itself opens later, in initCamera.
        cameraManager = new CameraManager(getApplication());
        playAudioUtil = new PlayAudioUtil(this, R.raw.beep);
    }

    /**
     * With the extra mustKey "1", each change of field searches the customers by type; an empty
     * field clears the list.
     */
    protected void searchOnChange(EditText field, final String mustKey, final String type) {
        // The extra must be exactly "1". When it is absent or holds any other value, no watcher is
        // added and the field never searches.
        if (!"1".equals(getIntent().getStringExtra(mustKey))) return;
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces counts as empty and clears
                // the list.
                searchUser(type, s.toString().trim());
            }
        });
    }

    private void searchUser(String type, final String keyword) {
        if (keyword.isEmpty()) {
            userListAdapter.setData(new ArrayList<UserInfoBean>());
            return;
        }
        Map<String, String> params = ApiClient.userParams(getIntent());
        params.put("type", type);
        params.put("keyword", keyword);
        ApiClient.post(this, "user/search", params, new ApiClient.Callback() {
            @Override
            public void onAnswer(String body) {
                // A null body means the request got no answer. The isFinishing check keeps a late
                // answer from touching a screen that is closing, and any code other than 200
                // leaves the list as it was.
                if (body == null || isFinishing()) return;
                Gson gson = new Gson();
                JsonObject answer = gson.fromJson(body, JsonObject.class);
                if (answer.get("code").getAsInt() != 200) return;
                ArrayList<UserInfoBean> users = gson.fromJson(answer.get("data"),
                        new TypeToken<ArrayList<UserInfoBean>>() {
                        }.getType());
                userListAdapter.setData(users);
            }
        });
    }

    /** A toast with the backend's message, or a network error when there was no answer. */
    protected void toastFailure(String message) {
        Toast.makeText(this, message == null ? "网络请求失败，请重试" : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // After a pause in which the surface was kept, the camera reopens at once. Otherwise
        // surfaceCreated does it once the surface is ready.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The decode loop is stopped before the camera is released, so no frame is requested from
        // a closed camera. Clearing the handler makes the next initCamera build a new one with a
        // fresh decode thread, since a Thread cannot be started twice.
        if (captureActivityHandler != null) {
            captureActivityHandler.quitSynchronously();
            captureActivityHandler = null;
        }
        cameraManager.closeDriver();
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // This guard stops a second handler, with a second decode thread, from being started while
        // one is still running.
        if (captureActivityHandler == null) {
            captureActivityHandler = new CaptureActivityHandler(cameraManager, createDecodeThread(), this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps the camera from being opened twice when the callback fires more than once
        // for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface rather than using a destroyed one.
        hasSurface = false;
    }

    public boolean isScanBar() {
        return scanBar;
    }

    /**
     * The scan window in the upright frame, which is the camera's height wide and its width tall:
     * the middle four fifths across and a quarter of the height around the centre.
     */
    public Rect getCropRect() {
        Point camera = cameraManager.getCameraResolution();
        // The resolution is chosen when the camera opens, so this is null before then.
        if (camera == null) return null;
        // The frame's axes are swapped to match the upright view. For a 640x480 camera, width =
        // 480 and height = 640, which gives Rect(48, 240, 432, 400).
        int width = camera.y;
        int height = camera.x;
        return new Rect(width / 10, height * 3 / 8, width * 9 / 10, height * 5 / 8);
    }

    /**
     * Null before the camera has opened and again after onPause.
     */
    public Handler getCaptureActivityHandler() {
        return captureActivityHandler;
    }
}
