/*
 * Shows a contact screen using the address-book detail layout, binds its header title with
 * ButterKnife, sets the title text and reads the PHONE_NUM intent extra. onCreate must set the
 * content view before ButterKnife.bind, because binding looks the views up in that layout, and
 * initView must run after the bind because it writes to the bound TextView.
 */
package app.syrator.school.student.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import app.syrator.school.student.R;
import app.syrator.school.student.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class NewsAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    private ZLoadingDialog dialog;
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
        // Overwrites the empty-string default; becomes null if the launching intent carried no
        // PHONE_NUM extra.
        PHONE_NUM = getIntent().getStringExtra("PHONE_NUM");
    }

    private void showLoad() {
        //配置加载对话框
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private void bindView(String result) {

    }
}
