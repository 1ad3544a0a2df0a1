/*
 * Fills three charge buttons from the "goods" JSON array cached by GoodListEvent, which runs when
 * the screen is created. It then builds a Tordaria UnifiedRequest for the tapped product and
 * starts PaymentSelectionActivity. The cached "userDataInfo" must already hold a "username" before
 * a button is tapped. GoodListEvent reports back through asyncInitDataResultListener, which shows
 * the prices only for a successful GOODS_URL result. onActivityResult turns the payment screen's
 * result code into a toast.
 */
package cn.com.garvilor.charge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.com.garvilor.asyncevent.GoodListEvent;
import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.line.LineListActivity;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.ActivityUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordaria.alipayadapter.PsAlipay;
import com.tordaria.pwunifiedsdk.core.PaymentSelectionActivity;
import com.tordaria.pwunifiedsdk.core.UnifiedRequest;
import com.tordaria.pwunifiedsdk.object.ExternalPs;

import io.github.alrerel.igniterfst.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the three products cached under "goods" on three fixed buttons and starts the Tordaria
 * payment screen for the one tapped.
 */
public class ChargeActivity extends BaseAppCompatActivity implements InitDataResultListener {

    private ListView listView;

    private View view;
    private Button btn_charge_1;
    private TextView btn_charge_2;
    private TextView btn_charge_3;
    private TextView charge_act_mess;

    private Dialog mLoadingDialog;




    private List<String> data = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog alertDialog;

    private List<String> iconsList = null;
    private List<String> pmIdList = null;

    /**
     * The returned Intent targets LineListActivity, not this class.
     */
    public static Intent create(Context context) {
        return new Intent(context, LineListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in onDestroy, so the shared ActivityUtils registry drops this
        // screen when it is destroyed.
        ActivityUtils.addActivity(this);

        setContentView(R.layout.activity_charge);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.line_title_layout);
            TextView titleTextView = actionBar.getCustomView().findViewById(R.id.display_title);
            titleTextView.setText(getString(R.string.charge_product_title));

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Each button passes a fixed index into the cached goods array, so buttons 1–3 map to
        // entries 0–2.
        btn_charge_1 = findViewById(R.id.btn_charge_1);
        btn_charge_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCharge(0);
            }
        });

        charge_act_mess = findViewById(R.id.charge_act_mess);

        btn_charge_2 = findViewById(R.id.btn_charge_2);
        btn_charge_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCharge(1);
            }
        });
        btn_charge_3 = findViewById(R.id.btn_charge_3);
        btn_charge_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCharge(2);
            }
        });

        // The fetch is asynchronous, and the buttons show prices only after
        // asyncInitDataResultListener receives the result.
        getProductPrice();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers this activity as the listener before execute, so the result of the goods request
     * comes back to asyncInitDataResultListener.
     */
    public void getProductPrice() {
        final GoodListEvent goodListEvent = new GoodListEvent(this);
        goodListEvent.setInitDataResultListener(this);
        goodListEvent.execute();
    }

    /**
     * Reads the goods list from the cache rather than from the callback, so it relies on
     * GoodListEvent having stored "goods" first. A blank value shows an error toast and leaves the
     * buttons unchanged.
     */
    public void showProductPrice() {
        String goodsStr = CacheObject.getInstance().getString("goods", "");
        if (StringUtils.isBlank(goodsStr)) {
            Toast.makeText(this, R.string.charge_product_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each of indices 0, 1 and 2 is read, so the array is expected to hold at least three
        // products.
        JSONArray jsonArray = JSONObject.parseArray(goodsStr);
        setProductPrice(jsonArray, 0);
        setProductPrice(jsonArray, 1);
        setProductPrice(jsonArray, 2);

        // The footer message comes from the first product's "memo" only.
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String memo = jsonObject.getString("memo");
        charge_act_mess.setText(memo);
    }


    /**
     * Builds the label as "$" + prices + "/" + title; for example, prices "9.99" and title "Month"
     * give "$9.99/Month". An index outside 0–2 builds the text but sets no button.
     */
    private void setProductPrice(JSONArray jsonArray, int index) {
        JSONObject jsonObject = jsonArray.getJSONObject(index);

        String title = jsonObject.getString("title");
        String prices = "$" + jsonObject.getString("prices");
        prices += "/" + title;

        if (index == 0)
            btn_charge_1.setText(prices);
        else if (index == 1) {
            btn_charge_2.setText(prices);
        } else if (index == 2) {
            btn_charge_3.setText(prices);
        }

    }


    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent result) {
        // Any nonzero code shows the server message and closes the loading dialog without touching
        // the buttons.
        if (result.getCode() != 0) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            dismissLoading();
            return;
        }
        if (result.getType() == AstarConstants.GOODS_URL)
            showProductPrice();
    }

    /**
     * Creates the dialog once and reuses it after that, and the dialog cannot be dismissed by back
     * or an outside touch, so only dismissLoading closes it.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, "");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Gives up silently when no goods are cached. Otherwise it reads the product at the given
     * index and the cached user name, then builds the payment request and opens the payment-method
     * picker.
     */
    private void gotoCharge(int index) {
        String goodsStr = CacheObject.getInstance().getString("goods", "");
        if (StringUtils.isBlank(goodsStr)) {
            return;
        }

        String userDataInfo = CacheObject.getInstance().getString("userDataInfo", "");
        // "userDataInfo" is written by UserValidCallback after a successful validation, and its
        // "username" becomes the request's user id.
        JSONObject userData = JSONObject.parseObject(userDataInfo);
        String userName = userData.getString("username");
        JSONArray jsonArray = JSONObject.parseArray(goodsStr);
        JSONObject jsonObject = jsonArray.getJSONObject(index);
        String iid = jsonObject.getString("iid");
        String title = jsonObject.getString("title");
        String prices = jsonObject.getString("prices");
        // The price string is parsed as a BigDecimal and passed on as a double, so "9.99" becomes
        // 9.99. A non-numeric price throws NumberFormatException here.
        BigDecimal bigDecimal = new BigDecimal(prices);

        UnifiedRequest request = new UnifiedRequest();
        request.setPwProjectKey("YOUR_PROJECT_KEY");
        request.setPwSecretKey("YOUR_SECRET_KEY");
        request.setAmount(bigDecimal.doubleValue());
        request.setCurrency("USD");
        // The item name is the product title with " VIP" added, for example "Month VIP".
        request.setItemName(title + " VIP");
        request.setItemId(iid);
        request.setUserId(userName);
        request.setSignVersion(3);
        request.setItemResID(R.drawable.link_logo2);
        request.setTimeout(30000);

        request.setTestMode(false);
        // Brick and Mint are added as built-in payment options, and the Alipay entry below is
        // added as an extra external option.
        request.addBrick();
        request.addMint();

        // If you want to add your customize alipay
        PsAlipay psAlipay = new PsAlipay();
        psAlipay.setAppId("external");
        //.. set other info for Alipay
        psAlipay.setPaymentType("1");
        psAlipay.setItbPay("30m");
        psAlipay.setForexBiz("FP");
        psAlipay.setAppenv("system=android^version=3.0.1.2");

        // Wraps the Alipay settings as an external option with key "alipay", label "Alipay" and
        // its icon drawable.
        request.add(new ExternalPs("alipay", "Alipay",R.drawable.ic_alipay_2x, psAlipay));


        Intent i = new Intent(getApplicationContext(), PaymentSelectionActivity.class);
        // The request travels under the "request_message" key, which the payment picker reads.
        i.putExtra("request_message", request);
        int PAYMENT_REQUEST = 9477;
        startActivityForResult(i, PAYMENT_REQUEST);    //跳转到选择支付方式的界面。

        // Closes any loading dialog still open while the payment screen takes over.
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked: 1 shows success, 2 error, 3 fail and 5 cancel. Any other
        // code shows nothing.
        switch (resultCode) {
            case 1:
                Toast.makeText(this, R.string.charge_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, R.string.charge_error, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, R.string.charge_fail, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, R.string.charge_cancel, Toast.LENGTH_SHORT).show();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
