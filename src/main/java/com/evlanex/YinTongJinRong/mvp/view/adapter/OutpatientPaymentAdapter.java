/*
 * Groups outpatient payments by date. Each row shows the date and a nested list, built by
 * OutpatientItemListAdapter, of that date's entries. Tapping an entry starts
 * OutpatientDetailActivity for result with request code 1002, passing that entry's detail lines,
 * time, status, pay number and cost id. It also passes the hospitalCode and patientId held by the
 * adapter, which are supplied through setIntentValue.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.OutpatientDetailActivity;

import java.util.List;

public class OutpatientPaymentAdapter extends BaseQuickAdapter<OutpatientBean, BaseViewHolder> {
    MyActivity myActivity;
    String hospitalCode;
    String patientId;

    public OutpatientPaymentAdapter(MyActivity context, List<OutpatientBean> list) {
        super(R.layout.item_outpatient, list);
        // The activity is kept so the click handler can build the intent and start the detail
        // screen for a result.
        this.myActivity = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientBean item) {
        helper.setText(R.id.tv_date, item.getDate());

        RecyclerView rv = helper.getView(R.id.rv);
        // A new layout manager and item adapter are created on every bind, so the nested list
        // always reflects the current row's detail entries.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        final OutpatientItemListAdapter itemListAdapter = new OutpatientItemListAdapter(item.getDetail());
        rv.setAdapter(itemListAdapter);
        itemListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(myActivity, OutpatientDetailActivity.class);
                Bundle bundle = new Bundle();
                // The index i comes from the nested adapter, so it selects from this row's detail
                // list. The detail lines travel as a parcelable list under the key
                // "OutpatientBean".
                bundle.putParcelableArrayList("OutpatientBean", item.getDetail().get(i).getDetailList());
                intent.putExtras(bundle);
                intent.putExtra("dateTime", item.getDetail().get(i).getDateTime());
                intent.putExtra("payStatus", item.getDetail().get(i).getPayStatus());
                intent.putExtra("payNo", item.getDetail().get(i).getPayNo());
                // These fields are read when the tap happens, not when the row is bound. If
                // setIntentValue has not been called yet, both extras are null.
                intent.putExtra("hospitalCode", hospitalCode);
                intent.putExtra("patientId", patientId);
                intent.putExtra("cosId", item.getDetail().get(i).getCosId());
                myActivity.startActivityForResult(intent, 1002);
            }
        });


    }

    /**
     * Call this before a tap can happen. Because the values are read at click time, rows bound
     * earlier also pick up the new values.
     */
    public void setIntentValue(String hospitalCode, String patientId) {
        this.hospitalCode = hospitalCode;
        this.patientId = patientId;
    }
}
