/*
 * Hosts a QR scanning fragment and routes each decoded result: a URL whose app marker query
 * parameter equals sal_order_add_view opens order creation with its commodity, warehouse and
 * is_face values, and anything else opens in a web view. The screen finishes after either route,
 * so going back does not return to the camera.
 */
package com.cytalia.shop.activity.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.activity.FunctionActivity;
import com.dev.commonlib.utils.EmptyUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.LollipopWebviewActivity;
import com.cytalia.shop.activity.WebViewActivity;
import com.cytalia.shop.activity.order.CreateOrderActivity;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QRCodeActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("扫一扫");
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.qr_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The scanner fragment replaces whatever is in fl_qr_container and reports each decode
        // through analyzeCallback.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_qr_container, captureFragment).commit();
    }

    @Override
    public void initData() {

    }

    /**
     * 二维码解析回调函数
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.d(FunctionActivity.TAG, "onAnalyzeSuccess: --------------" + result);
            Uri uri = Uri.parse(result);
            // An opaque code (tel:, mailto:) has no query, so it opens as a page.
            String cytalia_app = uri.isHierarchical() ? uri.getQueryParameter("cytalia_app") : null;
            if (EmptyUtils.isNotEmpty(cytalia_app) && "sal_order_add_view".equals(cytalia_app)) {
                // Missing commodity or warehouse parameters come through as null and are passed on
                // unchanged.
                String ite_commodity_id = uri.getQueryParameter("ite_commodity_id");
                String cha_warehouse_id = uri.getQueryParameter("cha_warehouse_id");
                String is_face = uri.getQueryParameter("is_face");
                // is_face falls back to 0 when absent or not all digits, e.g. "1" stays 1 but
                // "yes" becomes 0, so the parse below gets digits.
                if (is_face == null || !is_face.matches("\\d+")) {
                    is_face = "0";
                }
                CreateOrderActivity.start(QRCodeActivity.this, ite_commodity_id, cha_warehouse_id, Integer.valueOf(is_face));
            } else {
                // API 21 and 22 use the Lollipop-specific web view screen; every other version
                // uses the regular one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    LollipopWebviewActivity.start(QRCodeActivity.this, result, "");
                } else {
                    WebViewActivity.start(QRCodeActivity.this, result, "");
                }
            }
            QRCodeActivity.this.finish();
        }

        // A failed decode is ignored and the screen stays open.
        @Override
        public void onAnalyzeFailed() {
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_qrcode;
    }

}
