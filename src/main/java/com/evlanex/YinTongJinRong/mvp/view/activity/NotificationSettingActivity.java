/*
 * Lets the user turn two kinds of server-side message notifications on and off, and shows whether
 * the system lets this app post notifications at all. initView shows that system status and
 * attaches this activity as the listener for both switches. initData then loads the saved settings
 * from the server and applies them silently. Each user toggle reaches onCheckedChanged, which
 * sends the new state through setStatus; if the send fails, the switch is put back. Message type 1
 * maps to swbtnSystem and type 3 to swbtnActivity throughout.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.suke.widget.SwitchButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MessageApi;
import com.evlanex.YinTongJinRong.http.response.NotificationOperationBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingActivity extends MyActivity implements SwitchButton.OnCheckedChangeListener {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.swbtn_system)
    SwitchButton swbtnSystem;
    @BindView(R.id.swbtn_activity)
    SwitchButton swbtnActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Reflects the app's notification permission on the device, read once when the view is set
        // up. It is independent of the two server switches.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        tvStatus.setText(enabled ? "已开启" : "已关闭");
        swbtnSystem.setOnCheckedChangeListener(this);
        swbtnActivity.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        getStatus();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void getStatus(){
        Http.http.createApi(MessageApi.class)
                .getNotificationInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<NotificationOperationBean>>() {
                    @Override
                    public void success(List<NotificationOperationBean> notificationOperationBeans) {
                        // A null or empty list leaves both switches at their layout defaults.
                        // Entries with other message types are skipped, and if one type appears
                        // twice the last entry wins.
                        if (notificationOperationBeans!=null && notificationOperationBeans.size()>0){
                            for (NotificationOperationBean bean : notificationOperationBeans){
                                switch (bean.getMessageType()){
                                    case 1:
                                        // Applied silently so that loading the saved state does
                                        // not trigger onCheckedChanged and post the same state
                                        // back to the server.
                                        setCheckedSilently(swbtnSystem, bean.getOperationStatus() == 1);
                                        break;
                                    case 3:
                                        setCheckedSilently(swbtnActivity, bean.getOperationStatus() == 1);
                                        break;
                                }
                            }
                        }

                    }

                    @Override
                    public void fail(int errorCode, String erroMessage) {
                        ToastUtils.show(erroMessage);
                    }
                }));
    }

    /**
     * Posts a JSON body with operationStatus (1 on, 0 off) and messageType. swBtn is the switch to
     * restore if the request fails.
     */
    private void setStatus(int messageType,int operationStatus,SwitchButton swBtn){
        Map<String,Object> map = new HashMap<>();
        map.put("operationStatus",operationStatus);
        map.put("messageType",messageType);
        Http.http.createApi(MessageApi.class)
                .setNotificationInfo(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    // Nothing to do on success, since the switch already shows the state the user
                    // chose.
                    @Override
                    public void success(String s) {

                    }

                    @Override
                    public void fail(int errorCode, String erroMessage) {
                        ToastUtils.show(erroMessage);
                        // Restores the state from before the toggle. A failed request to turn off
                        // (0) sets the switch back on, and a failed request to turn on (1) sets it
                        // off. It is silent so the rollback does not fire onCheckedChanged and
                        // send another request.
                        setCheckedSilently(swBtn, operationStatus==0);
                    }
                }));
    }

    /**
     * SwitchButton animates setChecked while its effect is on and calls the listener when the
     * animation ends. With the effect off the state changes at once and no listener is called.
     */
    private void setCheckedSilently(SwitchButton swBtn, boolean checked) {
        swBtn.setEnableEffect(false);
        swBtn.setChecked(checked);
        swBtn.setEnableEffect(true);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Picks the message type from the switch that changed and sends 1 or 0 for its new state.
        // For example, turning swbtnActivity on calls setStatus(3, 1, swbtnActivity).
        switch (view.getId()){
            //1：系统消息
            //3：活动消息
            case R.id.swbtn_system:
                setStatus(1,isChecked ? 1 : 0,swbtnSystem);
                break;
            case R.id.swbtn_activity:
                setStatus(3,isChecked ? 1 : 0,swbtnActivity);
                break;
        }
    }
}
