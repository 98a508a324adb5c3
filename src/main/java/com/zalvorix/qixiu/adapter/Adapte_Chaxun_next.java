/*
 * Shows query results as cards and opens a detail screen for the tapped entry. Each card shows a
 * coloured code prefix before the name, plus a usage line. The adapter reads rows by position from
 * the one list it holds. setNewData swaps that list and addData appends to it, and both redraw
 * every row.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.ChaxunBean;
import com.zalvorix.qixiu.ui.Acvity_Chaxun_Xq;

import java.util.List;

public class Adapte_Chaxun_next extends RecyclerView.Adapter<Adapte_Chaxun_next.ViewHolder> {
    private Context context;
    /**
     * The list is used directly, not copied, so a caller's later changes appear after the next
     * notify; addData also needs it to accept addAll.
     */
    private List<ChaxunBean.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Chaxun_next(Context context, List<ChaxunBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }
    @Override
    public Adapte_Chaxun_next.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Adapte_Chaxun_next.ViewHolder(mLayoutInflater.inflate(R.layout.item_chaxun_next, null));
    }
    @Override
    public void onBindViewHolder(Adapte_Chaxun_next.ViewHolder holder, int position) {
        final ChaxunBean.DataBean.ListBean bean = result.get(position);
        // The code from getDaima is put in small red HTML font tags between corner brackets, and
        // the plain name follows; code "A1" and name "X" render as the bracketed red A1 then X.
        String s="「&ensp<font color='#FF493F'><small>"+bean.getDaima()+"</small></font>"+" 」"+bean.getName();
        holder.tv_contont.setText(Html.fromHtml(s));
        holder.tv_shiyong.setText("适用于："+bean.getYongtu());
        // The listener is set again on every bind, so a recycled card always opens the entry it
        // shows now; bean is final so the click handler can read it.
        holder.card .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Acvity_Chaxun_Xq.class);
                Bundle bundle=new Bundle();
                // The entry id goes under key "id" as an int for the detail screen to read back.
                bundle.putInt("id",bean.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }
    /**
     * Replaces the reference instead of copying, so later addData calls append to the list the
     * caller passed here.
     */
    public void setNewData(List<ChaxunBean.DataBean.ListBean> result){
        this.result = result;
        notifyDataSetChanged();
    }
    public void addData( List<ChaxunBean.DataBean.ListBean>list ){
        // New items land after the current last row; notifyDataSetChanged redraws all rows rather
        // than only the added ones.
        result.addAll(list);
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contont;
        TextView tv_shiyong;
        CardView card;
        public ViewHolder(View view) {
            super(view);
            tv_contont=view.findViewById(R.id.tv_contont);
            tv_shiyong=view.findViewById(R.id.tv_shiyong);
            card=view.findViewById(R.id.card);
        }
    }
    public  interface CallBackListener{
        void OnJoinListion(int position,int value);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
