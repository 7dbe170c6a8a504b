/*
 * Shows picked images as square tiles, with a trailing add tile while fewer than maxImg images are
 * present. getItemCount adds one slot past the data and getItemViewType marks that slot as the add
 * tile. convert then draws either the placeholder without a delete icon, or the image with its
 * delete icon.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.YinTongJinRong.R;

import java.util.List;

public class UploadImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private LinearLayout.LayoutParams layoutParams;
    public static final int PUBLISH_ADD = 11;
    public static final int PUBLISH_IMG = 12;

    /**
     * Cap on picked images; once the data size reaches it, the add tile is dropped. It is public
     * and is read on every item count.
     */
    public int maxImg = 3;

    public UploadImageAdapter(Activity mActivity, List<LocalMedia> data) {
        super(R.layout.item_add_img, data);
        // Tile side is a third of the screen width less 70 px, so a 1080 px screen gives (1080 −
        // 70) / 3 = 336 px squares.
        int w = (ScreenUtil.getScreenWidth(mActivity) - 70) / 3;
        layoutParams = new LinearLayout.LayoutParams(w, w);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        RelativeLayout rl = helper.getView(R.id.rl);
        rl.setLayoutParams(layoutParams);
        ImageView imageView = helper.getView(R.id.iv);
        ImageView deleteIcon = helper.getView(R.id.iv_delete);
        switch (helper.getItemViewType()) {
            case PUBLISH_ADD:
                deleteIcon.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.add_pic);
                break;
            case PUBLISH_IMG:
                deleteIcon.setVisibility(View.VISIBLE);
                GlideUtil.loadCenterCrop(item.getPath(), imageView, 0, 0);
                break;
        }
        // The delete child click is registered on every row, including the add tile, where the
        // icon is hidden.
        helper.addOnClickListener(R.id.iv_delete);
    }

    @Override
    public int getItemCount() {
        // With maxImg 3 and two images the count is 3 and position 2 is the add tile. With three
        // images the count is 3 and no add tile appears.
        if (mData.size() < maxImg) {  //如果当前图片不满最大限制数，最后一个显示添加图片
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {//显示添加图片按钮
            return PUBLISH_ADD;
        } else {
            return PUBLISH_IMG;//显示已选图片
        }
    }

    /**
     * 判断当前位置是否显示添加按钮
     */
    private boolean isShowAddItem(int position) {
        int size = mData.size() == 0 ? 0 : mData.size();
        // Only the slot one past the last image matches, and that slot exists only when
        // getItemCount added it.
        return position == size;
    }
}
