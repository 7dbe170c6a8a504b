/*
 * Shows a front or back body figure for the current patient and turns a tap on a body region into
 * a symptom-choice screen. On start, getData fetches the patient list and makes the first patient
 * current. The title bar's right action opens ChoosePatientActivity, and the patient it returns
 * replaces the current one. switchFrontOrBack redraws the tab styles and the single visible figure
 * from isFront and the patient's sex, and does nothing until a patient is set. onViewClicked
 * either flips isFront and redraws, or sends the chosen region, patient id and name to
 * ChooseSymptomActivity.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PatientBean;

import java.util.List;

public class ChooseBodyActivity extends MyActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rl_m_front)
    RelativeLayout rlMFront;
    @BindView(R.id.rl_m_back)
    RelativeLayout rlMBack;
    @BindView(R.id.rl_w_front)
    RelativeLayout rlWFront;
    @BindView(R.id.rl_w_back)
    RelativeLayout rlWBack;

    /**
     * Starts true, so the first draw shows the front figure. Tab taps change it even before a
     * patient loads, and the next draw uses the new value.
     */
    boolean isFront = true;
    /**
     * Recomputed from the patient's sex on every draw, so a value left from an earlier patient
     * never carries over.
     */
    boolean isMan = true;
    /**
     * Kept only so its first entry can become the default patient; later patients come from
     * ChoosePatientActivity.
     */
    List<PatientBean> patientBeanList;
    /**
     * Null until the list loads or a patient is picked; while it is null, no figure is drawn and
     * region taps open nothing.
     */
    PatientBean currentPatientBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_body;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Calls the patient-list API directly rather than through a presenter. A null or empty result
     * leaves the screen undrawn, and a failure shows the server message as a toast.
     */
    private void getData(){
        Http.http.createApi(UserApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> result) {
                        patientBeanList = result;
                        if (patientBeanList!=null && patientBeanList.size()>0) {
                            currentPatientBean = patientBeanList.get(0);
                            switchFrontOrBack();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onRightClick(View view) {
        // Passes the current patient's name so ChoosePatientActivity can give it to its adapter;
        // before any patient has loaded, the extra is simply left out.
        Intent intent = new Intent(this,ChoosePatientActivity.class);
        if (currentPatientBean != null) {
            intent.putExtra("realName",currentPatientBean.getRealName());
        }
        // Request code 1000 is the one onActivityResult matches to read the picked patient.
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // ChoosePatientActivity returns the patient as a Parcelable under this key. The redraw
            // that follows updates the title, the tabs and the figure for the new patient's sex.
            currentPatientBean = data.getParcelableExtra("PatientBean");
            switchFrontOrBack();
        }
    }

    private void switchFrontOrBack(){
        if (currentPatientBean != null) {
            // Only an exact match with the male label counts as male; any other value, including
            // null, shows the female figures.
            isMan = "男".equals(currentPatientBean.getSex());
            titleBar.setRightTitle(currentPatientBean.getRealName());
            // Exactly one of the four figure layouts stays visible. For example, a female patient
            // with isFront false gets rlWBack visible, the other three gone, and the back tab
            // selected with white text.
            if (isFront) {
                tvFront.setSelected(true);
                tvFront.setTextColor(Color.WHITE);
                tvBack.setSelected(false);
                tvBack.setTextColor(Color.parseColor("#2C77E8"));
                if (isMan) {
                    rlMFront.setVisibility(View.VISIBLE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.GONE);
                }else{
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.VISIBLE);
                    rlWBack.setVisibility(View.GONE);
                }
            }else{
                tvFront.setSelected(false);
                tvFront.setTextColor(Color.parseColor("#2C77E8"));
                tvBack.setSelected(true);
                tvBack.setTextColor(Color.WHITE);
                if (isMan) {
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.VISIBLE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.GONE);
                }else{
                    rlMFront.setVisibility(View.GONE);
                    rlMBack.setVisibility(View.GONE);
                    rlWFront.setVisibility(View.GONE);
                    rlWBack.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each region exists once per figure, so the male and female ids share a case and give the
     * same label. The two tab ids only set isFront and redraw; for them bodyPart stays empty and
     * no screen opens.
     */
    @OnClick({R.id.iv_m_head, R.id.iv_w_head, R.id.iv_m_jingbu, R.id.iv_w_jingbu, R.id.iv_m_xiongbu, R.id.iv_m_fubu,
            R.id.iv_m_zhuoshou, R.id.iv_m_beibu,R.id.iv_m_youshou,R.id.iv_m_tunbu, R.id.iv_m_tui, R.id.iv_m_shengzhiqi,
            R.id.iv_w_xiongbu, R.id.iv_w_fubu, R.id.iv_w_zhuoshou, R.id.iv_w_beibu,R.id.iv_w_youshou,R.id.iv_w_tunbu,
            R.id.iv_w_tui,R.id.iv_w_shengzhiqi, R.id.tv_front, R.id.tv_back})
    public void onViewClicked(View view) {
        String bodyPart = "";
        switch (view.getId()) {
            case R.id.iv_m_head:
            case R.id.iv_w_head:
                bodyPart = "头部";
                break;
            case R.id.iv_m_jingbu:
            case R.id.iv_w_jingbu:
                bodyPart = "颈部";
                break;
            case R.id.iv_m_xiongbu:
            case R.id.iv_w_xiongbu:
                bodyPart = "胸部";
                break;
            case R.id.iv_m_fubu:
            case R.id.iv_w_fubu:
                bodyPart = "腹部";
                break;
            // Four ids, two from each figure, all map to one shared label.
            case R.id.iv_m_zhuoshou:
            case R.id.iv_m_youshou:
            case R.id.iv_w_zhuoshou:
            case R.id.iv_w_youshou:
                bodyPart = "上肢";
                break;
            case R.id.iv_m_beibu:
            case R.id.iv_w_beibu:
                bodyPart = "背部";
                break;
            case R.id.iv_m_tunbu:
            case R.id.iv_w_tunbu:
                bodyPart = "排泄部";
                break;
            case R.id.iv_m_tui:
            case R.id.iv_w_tui:
                bodyPart = "下肢";
                break;
            case R.id.iv_m_shengzhiqi:
            case R.id.iv_w_shengzhiqi:
                bodyPart = "生殖器";
                break;
            case R.id.tv_front:
                isFront = true;
                switchFrontOrBack();
                break;
            case R.id.tv_back:
                isFront = false;
                switchFrontOrBack();
                break;
        }
        // Front/back tab taps only redraw the figure. Every other bound id opens symptom choice
        // with the region chosen above, once a patient has been chosen.
        if (!(view.getId() == R.id.tv_front || view.getId() == R.id.tv_back) && currentPatientBean != null) {
            Intent intent = new Intent(this, ChooseSymptomActivity.class);
            intent.putExtra("bodyPart",bodyPart);
            // The id is concatenated with an empty string so it always travels as a String extra,
            // whatever its numeric type.
            intent.putExtra("patientId",currentPatientBean.getId() + "");
            intent.putExtra("patientName",currentPatientBean.getRealName());
            startActivity(intent);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
