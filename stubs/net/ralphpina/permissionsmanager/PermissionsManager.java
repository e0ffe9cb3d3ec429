package net.ralphpina.permissionsmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the permissions-manager library (not served): answers from Android's own permission
 * check. requestCameraPermission shows no dialog; it gives the camera grant as it stands, on the
 * main thread after the call returns, as a dialog's answer comes.
 */
public class PermissionsManager {

    private static PermissionsManager instance;
    private final Context context;

    private PermissionsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new PermissionsManager(context);
    }

    /** Null until init has run. */
    public static PermissionsManager get() {
        return instance;
    }

    public boolean isCameraGranted() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean isPhoneGranted() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public Observable<PermissionsResult> requestCameraPermission() {
        return Observable.just(new PermissionsResult(isCameraGranted()))
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }

    private boolean isGranted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
