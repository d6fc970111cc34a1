/*
 * Shows a full-screen camera scanner for QR codes and returns the first code it decodes. onCreate
 * builds a RemoteView, sets its bounding box from the screen size and the fixed width of the
 * scan_area image, and places it inside the rim frame. Each lifecycle override calls super and
 * then forwards the same event to that view. When a non-empty result arrives, it is stored as the
 * activity result and its showResult text goes to the callback held by the ScanManager singleton.
 * The activity then finishes, which is also all the back button does.
 */
package top.teltalio.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import compat.ColorCompat;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import display.ScreenUtils;

import top.teltalio.scan.utils.ScanManager;

public class HMSScanActivity extends Activity {
    public final int requestCode = 0x10c;
    /**
     * Built in onCreate, which runs before the other lifecycle overrides that dereference it.
     */
    public RemoteView scanView;
    public int screenWidth;//屏幕宽度
    public int screenHeight;//屏幕高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hms_scan);
        ScreenUtils.applyWindowStyle(getWindow().getDecorView());
        // 初始化返回按钮
        initBackButton();
        ImageView scanArea = findViewById(R.id.scan_area);
        FrameLayout rim = findViewById(R.id.rim);
        // 手机屏幕密度
        float density = getResources().getDisplayMetrics().density;
        // 手机屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(this);
        // 手机屏幕高度
        screenHeight = ScreenUtils.getScreenHeight(this);
        // 中间正矩形模块边长
        int rectSide = scanArea.getLayoutParams().width;
        // The box limits where the RemoteView looks for codes. rectSide above is read from the
        // layout params, so scan_area needs a fixed pixel width; MATCH_PARENT or WRAP_CONTENT
        // would give -1 or -2.
        Rect boundingBox = new Rect();
        // The landscape branch needs ScreenUtils.needsRotation as well as landscape orientation.
        // The same test later decides whether the view is rotated, so the two conditions must stay
        // in step.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && ScreenUtils.needsRotation(this)) {
            // 横屏模式
            boundingBox.left = screenWidth / 2;
            boundingBox.right = boundingBox.left + rectSide / 2;
            // Landscape example: with screenHeight 1080 and rectSide 600, top is 540 + 240 = 780
            // and bottom is 540 + 480 = 1020. The box starts at the horizontal centre and is
            // rectSide / 2 wide.
            boundingBox.top = (int) (screenHeight / 2 + rectSide / 2.5);
            boundingBox.bottom = (int) (screenHeight / 2 + rectSide / 2.5 * 2.0);
        } else { // 竖屏
            // 中间位置正矩形的边界矩形
            boundingBox.left = screenWidth / 2 - rectSide / 2;
            boundingBox.right = screenWidth / 2 + rectSide / 2;
            boundingBox.top = (int) (screenHeight / 2 - rectSide / 5);
            // Portrait example: on a 1080x1920 screen with rectSide 600, left is 240, right is
            // 840, top is 960 - 120 = 840, and bottom is 960 + 200 * 1.85 = 1330. rectSide / 3 is
            // integer division done before the 1.85 factor.
            boundingBox.bottom = (int) (screenHeight / 2 + rectSide / 3 * 1.85);
        }
        // Restricts decoding to QR codes.
        RemoteView.Builder builder = new RemoteView.Builder().setContext(this).setBoundingBox(boundingBox).setFormat(HmsScanBase.QRCODE_SCAN_TYPE);
        scanView = builder.build();
        scanView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsScans) {
                //检查数据
                if (hmsScans == null || hmsScans.length <= 0 || hmsScans[0] == null || TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    // Null or empty results are ignored and scanning continues; only the first
                    // code of a batch is ever used.
                    return;
                }
                Intent intent = new Intent();
                // The whole HmsScan object goes into the result Intent under "scanResult", while
                // the ScanManager callback receives only its showResult string.
                intent.putExtra("scanResult", hmsScans[0]);
                setResult(RESULT_OK, intent);
                //结果回调
                ScanManager.getInstance().getCallback().onScanResult(hmsScans[0].showResult);
                //退出页面
                finish();
            }
        });
        // The saved state is passed on before the view is added to the layout and before any
        // forwarded lifecycle calls.
        scanView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && ScreenUtils.needsRotation(this)) {
            // 90 * 3 is 270 degrees. In rotated landscape the view is also made a square whose
            // sides are screenWidth, instead of filling the parent.
            scanView.setRotation(90 * 3);
            params.width = screenWidth;
            params.height = screenWidth;
        }
        rim.addView(scanView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls super first, then forwards the same event to scanView, as the other lifecycle
        // overrides below do.
        scanView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        scanView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        scanView.onStop();
    }

    public final void initBackButton(){
        Button button = findViewById(R.id.scan_btn_back);
        Drawable drawable = ColorCompat.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            // Sizes are in pt. At xdpi 320, 20.1 pt is 20.1 * 320 / 72 ≈ 89 px.
            drawable.setBounds(0, 0, ptToPx(this, 20.1f), ptToPx(this, 35.8f));
            // setCompoundDrawables uses the drawable's current bounds, so without the setBounds
            // call above the arrow would have zero size.
            button.setCompoundDrawables(drawable, null, null, null);
        }
        button.setOnClickListener(view-> onBackClick( view));
    }

    // 按 pt 单位换算为像素
    public final int ptToPx(Context context, float pt) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 35.8 pt at xdpi
        // 320 is about 159.1, and 159.1 + 0.5 truncates to 159.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private void onBackClick(View view) {
        finish();
    }

}
