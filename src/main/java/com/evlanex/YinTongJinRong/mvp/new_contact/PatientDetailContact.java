/*
 * Contract for editing or removing a patient; both requests take a ready-built request body, and
 * the view gets a no-argument success callback for each.
 */
package com.evlanex.YinTongJinRong.mvp.new_contact;

import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.NewBaseView;

import okhttp3.RequestBody;

public interface PatientDetailContact {
    interface Presenter extends BasePresenter {
        void updatePatient(RequestBody body);
        void deletePatient(RequestBody body);
    }

    interface View extends NewBaseView {
        void updateSuccess();
        void deleteSuccess();
    }
}
