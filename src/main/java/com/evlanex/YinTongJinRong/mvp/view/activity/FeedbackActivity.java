/*
 * Collects a feedback report made of question text, a chosen target organisation and up to three
 * images, and posts it to the backend. Images picked in the grid live in localMediaList, which the
 * adapter displays. On submit, a copy of that list is uploaded one file at a time and each
 * returned URL is collected in imageUrls. Once all uploads have returned, the form and the URLs go
 * out in one feedback request. The target organisation comes back from
 * ChooseFeedbackObjectActivity through onActivityResult, and submit will not proceed until it is
 * set.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.xw.util.GlideEngine;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.view.adapter.UploadImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/*
  This is a feedback page
 */
public class FeedbackActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Selection and deletion both change localMediaList and then hand that same list back to this
     * adapter.
     */
    UploadImageAdapter uploadImageAdapter;
    ArrayList<LocalMedia> localMediaList;
    /**
     * Server URLs of uploaded images, in upload order; set to null before each submit and created
     * on first use by uploadImage.
     */
    private List<String> imageUrls;
    /**
     * Number of images in the current upload run; uploadImage stops recursing once imageUrls
     * reaches this size.
     */
    public int count = 0;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_choose)
    TextView tvChoose;

    /**
     * Organisation code returned by the chooser screen; submit is refused while it is empty, and
     * it is sent as targetOrgCode.
     */
    String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        initRecycleView();

        //  make the question field scrollable.
        edittextQuestion();
    }

    private void initRecycleView(){

        // Three columns, the same as the three-image limit set in selectFile.
        rv.setLayoutManager(new GridLayoutManager(this,3));
        localMediaList = new ArrayList<>();
        uploadImageAdapter = new UploadImageAdapter(this,localMediaList);
        rv.setAdapter(uploadImageAdapter);
        // Item clicks either pick or preview images, and child clicks on the delete icon remove
        // one.
        uploadImageAdapter.setOnItemClickListener(this);
        uploadImageAdapter.setOnItemChildClickListener(this);
    }

    // let the content field scroll inside its parent.
    private void edittextQuestion(){
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //The EditText can scroll vertically up or down.
                if (etContent.canScrollVertically(1) || etContent.canScrollVertically(-1)){
                    //Call request to disable the parent view to deal with touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Releasing on ACTION_UP hands touch interception back to the parent once the
                    // gesture ends.
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        //Call request to set the parent view to handle touch events as well.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, so its own
                // scrolling and cursor handling keep working.
                return false;
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // start the history feedback list
        startActivity(FeedbackListActivity.class);
    }

    @OnClick({R.id.btn_submit, R.id.tv_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                //  question description cannot be empty
                if (TextUtils.isEmpty(etContent.getText().toString())){
                    ToastUtils.show(etContent.getHint().toString());
                    return;
                }
                //  feedback source cannot be empty
                if (TextUtils.isEmpty(code)){
                    ToastUtils.show(tvChoose.getHint().toString());
                    return;
                }
                // With images, they are uploaded first and submit runs from the last upload's
                // callback; without images, submit runs at once with no picture field.
                if (localMediaList != null && localMediaList.size() > 0) {
                    // Resetting here stops a retried submit from carrying over URLs left by an
                    // earlier run that failed partway.
                    count = 0;
                    imageUrls = null;
                    // Uploading from a copy means the per-upload removals in uploadImage leave the
                    // displayed list untouched.
                    uploadImage(new ArrayList<>(localMediaList));
                } else {
                    submit(null);
                }
                break;
            case R.id.tv_choose:
                // The current name, if any, is passed so the chooser can show it; request code
                // 1000 ties the reply to onActivityResult.
                Intent intent = new Intent(this,ChooseFeedbackObjectActivity.class);
                String str = tvChoose.getText().toString();
                if (!TextUtils.isEmpty(str)){
                    intent.putExtra("name",str);
                }
                startActivityForResult(intent,1000);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed reply to the chooser request updates code and the shown name; a cancel
        // keeps the previous choice.
        if (resultCode == RESULT_OK && requestCode == 1000){
            if (data != null) {
                code = data.getStringExtra("code");
                tvChoose.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // View type 11 opens the gallery and type 12 previews the tapped image at that position;
        // other types do nothing.
        switch (adapter.getItemViewType(position)) {
            case 11:
                selectFile();
                break;
            case 12:
                previewFile(position);
                break;


        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            // position indexes localMediaList directly, so the adapter's items and this list must
            // stay in the same order.
            localMediaList.remove(position);
            uploadImageAdapter.setNewData(localMediaList);
        }
    }

    //获取选择图片列表,这里就根据实际情况设置最多选择多少张,之前保存的需要传入
    private void selectFile() {

        // The current list is passed as the preselection, and a non-null result replaces its
        // contents, so after picking the grid shows exactly what was chosen, at most three images.
        // uploadImage later reads each item's compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .selectionMedia(localMediaList)
                .maxSelectNum(3)
                .compress(true)
                .synOrAsy(false)//同步true或异步false 压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null) {
                            localMediaList.clear();
                            localMediaList.addAll(result);
                            uploadImageAdapter.setNewData(localMediaList);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    //图片预览，开启外部预览
    private void previewFile(int position) {

        // Opens the full-screen viewer at the tapped position over the same list the grid shows.
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isNotPreviewDownload(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, localMediaList);
    }

    /**
     * Uploads the head of the given list. On a non-empty reply it stores the URL, then either
     * removes the head and recurses or, once imageUrls has reached count, calls submit. For three
     * images count becomes 3: after the first two URLs the list drops to two items and then one,
     * and the third URL triggers submit. A failure shows the message and stops the chain, so no
     * feedback is sent.
     */
    private void uploadImage(final List<LocalMedia> localMediaList) {
        // Keeps the larger of the list size and count; the list only shrinks during a run, so
        // count stays at the size seen on the first call.
        count = localMediaList.size() < count ? count : localMediaList.size();
        if (imageUrls == null) imageUrls = new ArrayList<>();
        LocalMedia localMedia = localMediaList.get(0);
        MultipartBody.Part filePart = RequestBodyUtil.fileToMultipartBodyPart(new File(localMedia.getCompressPath()));
        Http.http.createApi(UserApi.class)
                .uploadFeedbackImage(filePart)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // An empty reply neither records a URL nor continues the chain.
                        if (!TextUtils.isEmpty(data)) {
                            imageUrls.add(data);
                            if (imageUrls.size() < count) {
                                localMediaList.remove(0);
                                uploadImage(localMediaList);
                            } else {
                                submit(imageUrls);
                            }
                        }
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        ToastUtils.show(errMsg);
                    }
                }));
    }

    /**
     * Builds the JSON body from the form fields; questionPic is added only when URLs are given.
     */
    private void submit(List<String> imageUrls) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("question", etContent.getText().toString());
        hashMap.put("targetOrgName", tvChoose.getText().toString());
        hashMap.put("targetOrgCode", code);
        if (imageUrls != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : imageUrls) {
                builder.append(url).append(",");
            }
            String substring = builder.toString();
            // Drops the trailing comma, so URLs a and b build "a,b," and become "a,b". The list is
            // never empty here, because submit only receives it after at least one add.
            substring = substring.substring(0, substring.length() - 1);
            hashMap.put("questionPic", substring);
        }

        Http.http.createApi(UserApi.class)
                .feedback(RequestBodyUtil.creatJsonRequestBody(hashMap))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        ToastUtils.show("提交成功");
                        // finish runs only on success; on failure the form stays filled for
                        // another attempt.
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        ToastUtils.show(errMsg);
                    }
                }));
    }
}
