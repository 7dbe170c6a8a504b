/*
 * Lets the user narrow a consultation down by body part and symptom, then opens
 * RobotConsultationActivity. initView builds two lists, body parts on the left and symptoms on the
 * right, and wires both to this activity's onItemClick, which tells them apart by adapter type.
 * initData reads patientId and bodyPart from the intent, and getData sends both to RobotApi. The
 * reply fills the lists and seeds bodyPartDetail, which each left-list tap then overwrites. That
 * field, together with the tapped symptom, is what is passed on when a symptom is chosen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.RobotApi;
import com.evlanex.YinTongJinRong.http.response.BodyAndSymptom;
import com.evlanex.YinTongJinRong.mvp.view.adapter.BodyListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.SymptomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseSymptomActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    List<BodyAndSymptom> bodyList;//身体部位和症状集合

    String bodyPart;//身体部位
    /**
     * Sent as patientPart. It is set from the first item of a successful reply and replaced on
     * each left-list tap; it stays null if the reply is null or empty.
     */
    String bodyPartDetail;//详细部位
    String patientId;

    BodyListAdapter bodyListAdapter = null;
    List<String> symptomList;
    SymptomListAdapter symptomListAdapter = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_symptom;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        // Both adapters start on empty lists; getData replaces their data only when the request
        // succeeds.
        bodyList = new ArrayList<>();
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        bodyListAdapter = new BodyListAdapter(bodyList);
        rvLeft.setAdapter(bodyListAdapter);
        bodyListAdapter.setOnItemClickListener(this);

        symptomList = new ArrayList<>();
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        symptomListAdapter = new SymptomListAdapter(symptomList);
        rvRight.setAdapter(symptomListAdapter);
        // The same listener serves both lists, so onItemClick has to branch on which adapter
        // fired.
        symptomListAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // These must be set before getData, which sends them as the query parameters.
        patientId = getIntent().getStringExtra("patientId");
        bodyPart = getIntent().getStringExtra("bodyPart");
        getData();
    }


    private void getData(){
        // The result arrives through HttpObserver in either success or fail below.
        Http.http.createApi(RobotApi.class).queryBodyAndSymptom(patientId, bodyPart)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<BodyAndSymptom>>() {

                    @Override
                    public void success(List<BodyAndSymptom> bodyAndSymptoms) {

                        // With a single body part, the left list is hidden and its adapter never
                        // gets data, so only that part's symptoms show.
                        if(bodyAndSymptoms != null && bodyAndSymptoms.size() == 1){
                            //只有一个
                            rvLeft.setVisibility(View.GONE);
                            bodyPartDetail = bodyAndSymptoms.get(0).getPatientPart();
                            symptomListAdapter.setNewData(bodyAndSymptoms.get(0).getPatientSymptom());
                        }else if(bodyAndSymptoms != null && bodyAndSymptoms.size() > 1){
                            // With several parts, the first is preselected as bodyPartDetail and
                            // its symptoms fill the right list. A null or empty reply falls
                            // through both branches and leaves both lists as they were.
                            bodyPartDetail = bodyAndSymptoms.get(0).getPatientPart();
                            rvLeft.setVisibility(View.VISIBLE);
                            bodyListAdapter.setNewData(bodyAndSymptoms);
                            symptomListAdapter.setNewData(bodyAndSymptoms.get(0).getPatientSymptom());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        // A failure only shows a toast; any lists already shown keep their
                        // content.
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A left-list tap records the part, moves the highlight with setCheckPosition and swaps in
        // that part's symptoms. Any other adapter is the symptom list.
        if(adapter instanceof BodyListAdapter){
            bodyPartDetail = bodyListAdapter.getData().get(position).getPatientPart();
            bodyListAdapter.setCheckPosition(position);
            symptomListAdapter.setNewData(bodyListAdapter.getData().get(position).getPatientSymptom());
        }else{
            // Passes the current bodyPartDetail with the tapped symptom string, plus patientId and
            // the incoming patientName.
            Intent intent = new Intent(ChooseSymptomActivity.this, RobotConsultationActivity.class);
            intent.putExtra("patientId",patientId);
            intent.putExtra("patientName",getIntent().getStringExtra("patientName"));
            intent.putExtra("patientPart",bodyPartDetail);
            intent.putExtra("patientSymptom",symptomListAdapter.getData().get(position));
            startActivity(intent);
        }
    }


}
