/*
 * Handles inbound scanning in two stages on top of the shared scanner screen. A decoded barcode
 * fills the express number and sets scanBar false so the decoder looks for a phone number next.
 * commit() checks the fields, then posts express/store with the intent's extras. Each answer is
 * recorded in expressBuffer, and on success the label is shown, a print is started when a printer
 * is connected, the fields are cleared and barcode scanning resumes. Back returns the buffer as
 * JSON together with the phone text.
 */
package com.galnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bluetooth.DataUtil;
import com.galnedor.bean.CommitBean;
import com.galnedor.bean.ExpressNumber;
import com.galnedor.camera.DecodeLooperThread;
import com.galnedor.decode.DecodeThread;
import com.galnedor.utils.ApiClient;
import com.galnedor.utils.EBuffer;
import com.galnedor.utils.ExpressBuffer;
import com.galnedor.utils.ExpressNumberUtil;
import com.google.gson.Gson;
import com.miviNex.R;
import com.miviNex.util.CommonUtil;
import com.miviNex.util.PrintUtil;

import java.util.Map;

/**
 * Inbound scanner: a barcode fills the express number and switches to the phone number, which the
 * camera or the user fills; commit stores the parcel at the backend, shows and prints its label.
 * Back answers the page with the committed list and the phone field.
 */
public class ScannerActivity extends BaseScannerActivity {

    private EditText expressNumView;
    private EditText nameView;
    /**
     * Holds every commit that got an answer, whether stored or refused. It is handed back to the
     * page as JSON when the user presses back.
     */
    private final ExpressBuffer expressBuffer = new ExpressBuffer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected DecodeLooperThread createDecodeThread() {
        return new DecodeThread(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expressNumView = findViewById(R.id.et_express_num);
        nameView = findViewById(R.id.et_name);
        // The name field searches customers by name when the extra must_name is "1". The phone
        // field's search is set up in the base class.
        searchOnChange(nameView, "must_name", "name");
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    public void onBarDecoded(String code) {
        playAudioUtil.play();
        expressNumView.setText(code);
        // From here the decoder looks for phone numbers. Only a successful commit sets this back
        // to true.
        scanBar = false;
    }

    @Override
    public void onMobileDecoded(String mobile) {
        playAudioUtil.play();
        phoneView.setText(mobile);
    }

    @Override
    public void onInfoChoose(String name, String tel) {
        nameView.setText(name);
        // setText fires the phone field's watcher, so when phone search is on, choosing a row
        // starts another search with that number.
        phoneView.setText(tel);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("list", expressBuffer.toJsonString());
        data.putExtra("telStr", phoneView.getText().toString());
        // The result is always RESULT_OK, even when the list is empty.
        setResult(RESULT_OK, data);
        finish();
    }

    private void commit() {
        final String expressNum = expressNumView.getText().toString().trim();
        String mobile = phoneView.getText().toString().trim();
        Intent intent = getIntent();
        String problem = null;
        // Checks run in this order and only the first problem found is shown. The format check
        // applies only when the extra valid_mobile is "1".
        if (expressNum.isEmpty()) {
            problem = "请扫描或输入快递单号";
        } else if (mobile.isEmpty()) {
            problem = "请输入手机号";
        } else if ("1".equals(intent.getStringExtra("valid_mobile")) && !CommonUtil.isMobileNO(mobile)) {
            problem = "手机号格式不正确";
        } else if (!ExpressNumberUtil.isNetConnected(this)) {
            problem = "网络不可用，请检查网络";
        }
        if (problem != null) {
            Toast.makeText(this, problem, Toast.LENGTH_SHORT).show();
            return;
        }
        final String serializeNo = intent.getStringExtra("serialize_no");
        Map<String, String> params = ApiClient.userParams(intent);
        // Each value is copied from an intent extra, and a missing extra is put into the map as
        // null.
        for (String key : new String[]{"company_id", "shop_id", "express_id", "express_type", "store_no"}) {
            params.put(key, intent.getStringExtra(key));
        }
        params.put("store_no_type", String.valueOf(intent.getIntExtra("store_no_type", 0)));
        params.put("serialize_no", serializeNo);
        params.put("express_num", expressNum);
        params.put("mobile", mobile);
        params.put("name", nameView.getText().toString().trim());
        // expressNum and serializeNo are captured at click time, so edits made while the request
        // is in flight do not change what gets recorded.
        ApiClient.post(this, "express/store", params, new ApiClient.Callback() {
            @Override
            public void onAnswer(String body) {
                onCommitted(expressNum, serializeNo, body);
            }
        });
    }

    private void onCommitted(String expressNum, String serializeNo, String body) {
        // With no answer there is a toast and nothing is buffered, so that parcel is left out of
        // the list sent back.
        if (body == null) {
            toastFailure(null);
            return;
        }
        CommitBean answer = new Gson().fromJson(body, CommitBean.class);
        boolean stored = answer.getCode() == 200;
        // The entry keeps the raw answer body and a flag of "1" when the code was 200, "0"
        // otherwise.
        expressBuffer.add(new EBuffer(expressNum, serializeNo, body, stored ? "1" : "0"));
        if (!stored) {
            toastFailure(answer.getMessage());
            return;
        }
        CommitBean.DataBean data = answer.getData();
        labelView.setText(ExpressNumber.get(data));
        playAudioUtil.play();
        // Printing happens only with a connected printer; the label and the beep do not depend on
        // it.
        if (DataUtil.get().getiPrinter().isConnected()) {
            Intent intent = getIntent();
            PrintUtil.getInstance()
                    .setActivity(this)
                    .setSuffix(data.getExpress_num_subffix())
                    .setPositionNo(data.getStore_no())
                    .setArrived(CommonUtil.formatDate(data.getArrived_at()))
                    .setName(data.getName())
                    .setAd(intent.getStringExtra("slogan2"))
                    .setQRCodeUrl(intent.getStringExtra("print_to"))
                    .setPrintStyle(intent.getIntExtra("print_style", 0))
                    .startPrint(211);
        }
        // Fields are cleared only after a success. On a refusal they stay filled so the user can
        // correct and commit again.
        expressNumView.setText("");
        phoneView.setText("");
        nameView.setText("");
        scanBar = true;
    }
}
