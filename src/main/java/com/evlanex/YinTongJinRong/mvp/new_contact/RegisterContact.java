/*
 * Contract for sign-up: the presenter requests a code and an image code, then registers; the image
 * code arrives as a Bitmap, and a successful registration hands the view a LoginBean.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import android.graphics.Bitmap;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.LoginBean;

import java.util.Map;

import okhttp3.RequestBody;

public interface RegisterContact {
    interface Presenter extends BasePresenter {
        void getCode(RequestBody body);
        void getImageCode( Map<String, String> map);
        void regiter(RequestBody body);
    }

    interface View extends NewBaseView {
        void getCodeSuccess();
        void getImageCodeSuccess(Bitmap bitmap);
        void registerSuccess(LoginBean loginBean);
    }
}
