/*
 * Shows the user's health card from the user info cached in Hawk, with no presenter and no network
 * call. It fills in name, age, sex and a masked ID number, then draws a 400 by 400 QR code of the
 * health card ID over the app icon; if there is no card ID a notice view shows in its place.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;

public class HealthCardActivity extends MyActivity {
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.idCardNo)
    TextView idCardNo;
    @BindView(R.id.healthyCard)
    ImageView healthyCard;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_card;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Nothing is filled in if Hawk holds no user_info_bean, leaving the layout's default
        // views.
        UserInfoBean bean = Hawk.get("user_info_bean");
        if (bean != null) {
            name.setText(bean.getRealName());
            age.setText(bean.getAge());
            sex.setText(bean.getSex());
            // Keeps the first six characters and everything from index 14 on, with eight asterisks
            // between; an 18-character ID stays 18 characters long. substring(14) needs at least
            // 14 characters.
            String idCard=bean.getIdNo().substring(0, 6) + "********" + bean.getIdNo().substring(14);
            idCardNo.setText(idCard);

            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_nrhc);
            // String.valueOf turns a null ID into the text null, which the contains check below
            // catches.
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(bean.getEhealthCardId()));
            if (!TextUtils.isEmpty(stringBuilder)) {
                if (stringBuilder.toString().contains("null")) {
                    des.setVisibility(View.VISIBLE);
                } else {
                    des.setVisibility(View.GONE);
                    // The icon bitmap is passed as the logo drawn in the centre of the QR code.
                    Bitmap bitmap = CodeUtils.createImage(stringBuilder.toString(), 400, 400, mBitmap);
                    healthyCard.setImageBitmap(bitmap);
                }
            } else {
                des.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null because this screen makes no requests.
        return null;
    }
}
