/*
 * Binds job-post beans to item_zhaopin_wtg rows, filling region, years, trade, title, salary,
 * name, time and a circular avatar from the bean at each position. Each row has three tap targets:
 * tv_zctx opens Acvity_zhaopin_add with the bean's id, tv_ckyy hands the bean's reason string to
 * the CallBackListener set through setCallBackListener, and the whole row opens Acvity_zhaopin_xq
 * with the id and a fixed type label. Views are looked up once per ViewHolder and refilled on
 * every bind.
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
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_add;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_xq;

import java.util.List;

public class Adapte_Zhaopin_wtg extends RecyclerView.Adapter<Adapte_Zhaopin_wtg.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Held by reference, so the row count and every bind read straight from the caller's list.
     */
    private List<ListZhaopinBean.DataBean.ListBean> result;

    public Adapte_Zhaopin_wtg(Context context, List<ListZhaopinBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public Adapte_Zhaopin_wtg.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new Adapte_Zhaopin_wtg.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_zhaopin_wtg, null));
    }

    @Override
    public void onBindViewHolder(Adapte_Zhaopin_wtg.ViewHolder holder, final int position) {
        // The bean is final so that the three click listeners below can capture it; they are
        // replaced on each bind and so always follow the row's current bean.
        final ListZhaopinBean.DataBean.ListBean bean = result.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()));
        // Same image setup as the order list: a fixed base address plus the bean's pic path, one
        // local image for both loading and failure, and a circle crop.
        Glide.with(context)
                .load("https://app.example/"+bean.getPic())
                .apply(options)
                .into(holder.img_tx);
        holder.tv_diqu.setText(bean.getProvince_name()+"·"+bean.getCity_name()+"·"+bean.getDistrict_name());
        // There is no empty check here, so empty min and max give just "-" and the suffix.
        holder.tv_nianxian.setText(bean.getWorker_jinyan_min()+"-"+bean.getWorker_jinyan_max()+"年");
        holder.tv_gongzhong.setText(bean.getGonzhong_name());
        holder.tv_title.setText(bean.getTitle());
        // Shown in thousands, as in the other job lists: 8000 shows as "8.0k". An empty or
        // non-numeric salary is shown as it came.
        try {
            holder.tv_xinzi.setText(Double.valueOf(bean.getSalary_start())/1000 +"k-"+Double.valueOf(bean.getSalary_end())/1000+"k薪");
        } catch (NumberFormatException e) {
            holder.tv_xinzi.setText(bean.getSalary_start()+"-"+bean.getSalary_end()+"薪");
        }
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getAdd_time());
        // Opens the add screen with only the id extra; unlike the row tap below, no type is sent.
        holder.tv_zctx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Acvity_zhaopin_add.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("id",""+bean.getId());
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
        // Does nothing until a listener has been set; the check runs on each tap, so a listener
        // set after binding is still used.
        holder.tv_ckyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBackListener!=null){
                    callBackListener.OnYuanyinListion(bean.getReason());
                }
            }
        });
        // A tap on the row opens the detail screen with the id as a String and the fixed type
        // label, as in the order list.
        holder.relat_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Acvity_zhaopin_xq.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("id",""+bean.getId());
                mBundle.putString("type","自己");
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return result.size();
    }

    public Adapte_Zhaopin_wtg.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_Zhaopin_wtg.CallBackListener callBackListener) {
        // Can be called before or after rows are bound, because the tap handler reads this field
        // at click time.
        this.callBackListener = callBackListener;
    }

    /**
     * Finds each child view once, when the row is created; tv_zctx and tv_ckyy are the two extra
     * tap targets this layout adds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_tx;
        private TextView tv_ckyy;
        private TextView tv_diqu;
        private TextView tv_nianxian;
        private TextView tv_gongzhong;
        private TextView tv_title;
        private TextView tv_xinzi;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_zctx;
        private RelativeLayout relat_next;
        public ViewHolder(View itemView) {
            super(itemView);
            img_tx=itemView.findViewById(R.id.img_tx);
            relat_next=itemView.findViewById(R.id.relat_next);
            tv_ckyy=itemView.findViewById(R.id.tv_ckyy);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_diqu=itemView.findViewById(R.id.tv_diqu);
            tv_nianxian=itemView.findViewById(R.id.tv_nianxian);
            tv_gongzhong=itemView.findViewById(R.id.tv_gongzhong);
            tv_xinzi=itemView.findViewById(R.id.tv_xinzi);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_zctx=itemView.findViewById(R.id.tv_zctx);
        }
    }

    private CallBackListener callBackListener;

    /**
     * Receives the reason string of the tapped row's bean.
     */
    public interface CallBackListener{
        public void OnYuanyinListion(String reason);
    }
}
