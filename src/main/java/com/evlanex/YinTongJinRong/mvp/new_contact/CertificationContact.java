/*
 * Contract for real-name certification: the presenter loads a type list, uploads an image file
 * with string parameters, and submits the certification as a prebuilt request body.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.response.UploadBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface CertificationContact {

    interface View extends NewBaseView {
        void getTypeListSuccess(List<TypeBean> list);
        /**
         * The File and type come back with the upload result so the view can match each result to
         * the picture it sent.
         */
        void uploadImageSuccess(File file, String type, UploadBean uploadBean);
        void realNameSuccess();
    }

    interface Presenter extends BasePresenter {
        void getTypeList(String type);
        void upLoadImageFile(File file, Map<String, String> params);
        void realName(RequestBody params);
    }
}
