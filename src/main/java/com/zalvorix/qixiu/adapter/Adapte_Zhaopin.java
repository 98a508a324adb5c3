/*
 * Shows job postings and opens the detail screen for a tapped row. Each row shows a region line,
 * experience range, trade, title, salary range, poster name, time and a round avatar. Most text
 * comes straight from the bean, while the region, experience and salary lines are built from
 * several fields. The list is only read by position, and the row count is its size.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_xq;

import java.util.List;

public class Adapte_Zhaopin extends RecyclerView.Adapter<Adapte_Zhaopin.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; binding and the count read it directly.
     */
    private List<ListZhaopinBean.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Zhaopin(Context context, List<ListZhaopinBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhaopin, null));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ListZhaopinBean.DataBean.ListBean bean = result.get(position);
        // Province, city and district are joined with a middle dot; for the values A, B and C the
        // line reads "A·B·C".
        holder.tv_diqu.setText(bean.getProvince_name()+"·"+bean.getCity_name()+"·"+bean.getDistrict_name());
        // The no-requirement label is chosen only when both bounds are empty strings. Min "1" and
        // max "3" read "1-3年", and min "" with max "3" reads "-3年".
        if (bean.getWorker_jinyan_min().equals("")&&bean.getWorker_jinyan_max().equals("")){
            holder.tv_nianxian.setText("经验不限");
        }else {
            holder.tv_nianxian.setText(bean.getWorker_jinyan_min()+"-"+bean.getWorker_jinyan_max()+"年");
        }
        holder.tv_gongzhong.setText(bean.getGonzhong_name());
        holder.tv_title.setText(bean.getTitle());
        // Salary values arrive as strings; an empty or non-numeric one is shown as it came.
        try {
            double min=Double.valueOf(bean.getSalary_start());
            double max=Double.valueOf(bean.getSalary_end());
            // Each salary is divided by 1000 as a double, so "8000" and "12000" give
            // "8.0k-12.0k薪", and "8500" gives "8.5k".
            holder.tv_xinzi.setText(min/1000+"k"+"-"+max/1000+"k"+"薪");
        } catch (NumberFormatException e) {
            holder.tv_xinzi.setText(bean.getSalary_start()+"-"+bean.getSalary_end()+"薪");
        }
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getAdd_time());
        // The circle crop is added through bitmapTransform, with the same fallback image used for
        // loading and for failure.
        RequestOptions options =new  RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()));
        // getPic is a path appended to the fixed server address, the same scheme as the home title
        // lists.
        Glide.with(context)
                .load("https://api-server.example/"+bean.getPic())
                .apply(options).into(holder.img_tx);
        // The whole row is the tap target, and the listener is replaced on each bind so it always
        // carries the current posting.
        holder.relat_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Acvity_zhaopin_xq.class);
                Bundle bundle=new Bundle();
                // Unlike the other lists, the id is sent as a String under key "id", so the detail
                // screen has to read it with getString rather than getInt.
                bundle.putString("id",bean.getId()+"");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_tx;
        private TextView tv_diqu;
        private TextView tv_nianxian;
        private TextView tv_gongzhong;
        private TextView tv_title;
        private TextView tv_xinzi;
        private TextView tv_name;
        private TextView tv_time;
        private RelativeLayout relat_next;
        public ViewHolder(View view) {
            super(view);
            img_tx=view.findViewById(R.id.img_tx);
            tv_diqu=view.findViewById(R.id.tv_diqu);
            tv_nianxian=view.findViewById(R.id.tv_nianxian);
            tv_gongzhong=view.findViewById(R.id.tv_gongzhong);
            tv_title=view.findViewById(R.id.tv_title);
            tv_xinzi=view.findViewById(R.id.tv_xinzi);
            tv_name=view.findViewById(R.id.tv_name);
            tv_time=view.findViewById(R.id.tv_time);
            relat_next=view.findViewById(R.id.relat_next);
        }
    }

    public  interface CallBackListener{
        void OnJoinListion(int position);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
