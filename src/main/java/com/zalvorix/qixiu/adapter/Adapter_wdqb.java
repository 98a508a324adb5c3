/*
 * Shows wallet records as rows with a label, a time, a signed and coloured amount and, for
 * withdrawals, a status panel. Each record's status picks the style: 1 is shown as money in and 2
 * as a withdrawal, whose tx_status then picks the status text. Tapping a row's clickable area
 * passes that record's id to the registered CallBackListener. The list is only read, so the owner
 * must notify the adapter after changing it.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.WalletBean;

import java.util.List;

public class Adapter_wdqb extends RecyclerView.Adapter<Adapter_wdqb.ViewHolder> {
    private Context context;
    /**
     * Held by reference; row count and contents always come from this list.
     */
    private List<WalletBean.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;

    public Adapter_wdqb(Context context, List<WalletBean.DataBean.ListBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    //为Item绑定布局,Adapter中的Holder直接使用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every record uses item_wdml, and viewType is ignored.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_wdml, null));
    }

    //将数据绑定到item上面,来将数据取出并绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so the click listener reports this row's record, not the position's
        // item at tap time.
        final WalletBean.DataBean.ListBean bean = result.get(position);
        holder.tv_name.setText(bean.getValue());
        holder.tv_timee.setText(bean.getAdd_time());
        // Status 1 (money in): the status panel is hidden and the amount is shown in blue with a
        // plus sign, for example money 50 shows "+50".
        if (bean.getStatus()==1){

            holder.relat_shzt.setVisibility(View.GONE);
            holder.tv_price.setTextColor(Color.parseColor("#3A8CF6"));///蓝色
            holder.tv_price.setText("+"+bean.getMoney());
        }else if (bean.getStatus()==2){

            // Status 2 is a withdrawal: the panel is shown, and the amount is grey with a minus
            // sign. tx_status 1 shows "withdrawal succeeded", 2 shows "withdrawal failed" and 0
            // shows "withdrawal under review".
            if (bean.getTx_status()==1){
                holder.relat_shzt.setVisibility(View.VISIBLE);
                holder.tv_zt.setText("提现成功");
                holder.tv_price.setTextColor(Color.parseColor("#AAAAAA"));//灰色
                holder.tv_price.setText("-"+bean.getMoney());

            }else if (bean.getTx_status()==2){
                holder.relat_shzt.setVisibility(View.VISIBLE);
                holder.tv_price.setTextColor(Color.parseColor("#AAAAAA"));//灰色
                holder.tv_price.setText("-"+bean.getMoney());
                holder.tv_zt.setText("提现失败");
            }else if (bean.getTx_status()==0) {
                holder.relat_shzt.setVisibility(View.VISIBLE);
                holder.tv_price.setTextColor(Color.parseColor("#AAAAAA"));
                holder.tv_price.setText("-" + bean.getMoney());
                holder.tv_zt.setText("提现审核中");

            }
        }
        // The tap target is the linner_dj layout rather than the whole row, and a new listener is
        // attached on every bind.
        holder.linner_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check happens at tap time, so a listener registered later still works.
                if (callBackListener != null) {
                    callBackListener.onTouchClickListener(bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    /**
     * Looks up every row view once, so binding does no repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_timee;
        TextView tv_price;
        RelativeLayout relat_all;
        RelativeLayout relat_shzt;
        TextView tv_zt;
        private LinearLayout linner_dj;

        public ViewHolder(View view) {
            super(view);
            tv_name=view.findViewById(R.id.tv_name);
            tv_timee=view.findViewById(R.id.tv_timee);
            tv_price=view.findViewById(R.id.tv_price);
            relat_all=view.findViewById(R.id.relat_all);
            relat_shzt=view.findViewById(R.id.relat_shzt);
            tv_zt=view.findViewById(R.id.tv_zt);
            linner_dj=view.findViewById(R.id.linner_dj);
        }
    }
    public interface CallBackListener {
        /**
         * Receives the id of the tapped wallet record, taken from the bean rather than from the
         * row position.
         */
        void onTouchClickListener(int id);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
