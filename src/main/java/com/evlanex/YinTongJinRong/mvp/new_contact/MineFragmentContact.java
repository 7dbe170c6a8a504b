/*
 * Contract for loading the user's profile: getUserInfo returns nothing, so the resulting
 * UserInfoBean reaches the screen only through getUserInfoSuccess.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;

public interface MineFragmentContact {
    interface Presenter extends BasePresenter {
        void getUserInfo();
    }

    interface View extends NewBaseView {
        void getUserInfoSuccess(UserInfoBean userInfo);
    }
}
