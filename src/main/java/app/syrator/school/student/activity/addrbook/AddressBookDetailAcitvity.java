/*
 * Shows a single contact screen. The header title is set to a contact label, the phone number
 * arrives as the "PHONE_NUM" intent extra, and tapping the call icon hands that number to the
 * system dialer. ButterKnife must bind the annotated views in onCreate after setContentView and
 * before initView, because initView writes to the title and call views straight away. The class
 * also holds a loading dialog builder and a network callback that logs the response and passes its
 * body to bindView.
 */
package app.syrator.school.student.activity.addrbook;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.syrator.school.common.util.OkHttp3Utlis;
import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AddressBookDetailAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_address_detail_head_img)
    ImageView app_address_detail_head_img;

    @BindView(R.id.app_address_detail_name_tv)
    TextView app_address_detail_name_tv;

    @BindView(R.id.app_address_detail_tel_tv)
    TextView app_address_detail_tel_tv;

    @BindView(R.id.app_address_detail_call_img)
    ImageView app_address_detail_call_img;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;


    private ZLoadingDialog dialog;

    /**
     * Number dialed by the call icon. It is filled once from the intent in initView and read later
     * inside the click listener.
     */
    private String PHONE_NUM = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_address_book_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("联系人");

        PHONE_NUM = getIntent().getStringExtra("PHONE_NUM");

        app_address_detail_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // confirms the call; for the number 12345 the data URI is tel:12345.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + PHONE_NUM);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }


    private void showLoad() {
        //自定义加载
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    private void updateListData() {
        dialog.show();

        String url = String.format("http://203.0.113.10:8089/dispatch/");
        XLog.e("url:" + url);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read as a string once, on OkHttp's callback thread. The dialog
                    // is cancelled before the text goes to bindView, and again in the catch, so it
                    // does not stay on screen if reading fails.
                    String result = response.body().string();
                    XLog.e(result);
                    dialog.cancel();
                    bindView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }


    private void bindView(String result) {

    }
}
