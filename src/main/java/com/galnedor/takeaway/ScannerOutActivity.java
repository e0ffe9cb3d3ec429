/*
 * Handles outbound scanning on the shared scanner screen, where scanBar chooses between barcode
 * and phone-number decoding and the switch view toggles it. Each decoded barcode is posted to
 * express/takeaway, and the answer is shown as a label or as a toast. Every phone route, whether
 * decoded, typed and confirmed, or chosen from the list, ends in answerPhone, which closes the
 * screen with the number.
 */
package com.galnedor.takeaway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedor.activity.BaseScannerActivity;
import com.galnedor.bean.TakeAwayBean;
import com.galnedor.camera.DecodeLooperThread;
import com.galnedor.takeaway.decode.DecodeThread;
import com.galnedor.utils.ApiClient;
import com.galnedor.utils.ExpressNumberUtil;
import com.google.gson.Gson;
import com.miviNex.R;

import java.util.Map;

/**
 * Outbound scanner: a barcode marks that parcel taken away at the backend and shows its label; a
 * phone number, recognised, typed and confirmed, or chosen from the search list, answers the page.
 * Back answers nothing.
 */
public class ScannerOutActivity extends BaseScannerActivity {

    private TextView switchView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner_out;
    }

    @Override
    protected DecodeLooperThread createDecodeThread() {
        return new DecodeThread(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchView = findViewById(R.id.tv_switch);
        // Run once before any click, so the label matches the starting mode, barcode.
        showMode();
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoder reads this flag, so the toggle changes what the following frames are
                // searched for.
                scanBar = !scanBar;
                showMode();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneView.getText().toString().trim();
                // Only emptiness is checked here; there is no format check on the trimmed number.
                if (phone.isEmpty()) {
                    Toast.makeText(ScannerOutActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    answerPhone(phone);
                }
            }
        });
    }

    private void showMode() {
        switchView.setText(scanBar ? "扫条码" : "扫手机号");
    }

    @Override
    public void onBarDecoded(String code) {
        // The beep plays before the network check, so a scan beeps even when nothing gets sent.
        playAudioUtil.play();
        if (!ExpressNumberUtil.isNetConnected(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = ApiClient.userParams(getIntent());
        params.put("express_num", code);
        // The capture handler asks for the next frame as soon as this method returns, so scanning
        // goes on without waiting for the answer.
        ApiClient.post(this, "express/takeaway", params, new ApiClient.Callback() {
            @Override
            public void onAnswer(String body) {
                if (body == null) {
                    toastFailure(null);
                    return;
                }
                TakeAwayBean answer = new Gson().fromJson(body, TakeAwayBean.class);
                if (answer.getCode() == 200) {
                    labelView.setText(ExpressNumberUtil.getExpressNumber(answer));
                    playAudioUtil.play();
                } else {
                    toastFailure(answer.getMessage());
                }
            }
        });
    }

    @Override
    public void onMobileDecoded(String mobile) {
        playAudioUtil.play();
        answerPhone(mobile);
    }

    @Override
    public void onInfoChoose(String name, String tel) {
        // The chosen name is ignored; only the number goes back.
        answerPhone(tel);
    }

    private void answerPhone(String phone) {
        Intent data = new Intent();
        data.putExtra("telStr", phone);
        // This finishes the screen, so the first phone number from any route is the only one
        // returned.
        setResult(RESULT_OK, data);
        finish();
    }
}
