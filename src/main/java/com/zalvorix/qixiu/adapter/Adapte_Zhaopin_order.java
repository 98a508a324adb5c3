/*
 * Binds a list of job-post beans to RecyclerView rows, one item_zhaopin row per bean. The
 * constructor keeps the caller's list and a LayoutInflater. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its child views once. onBindViewHolder then refills them from the bean at
 * that position each time a row is shown or reused. Tapping a row opens Acvity_zhaopin_xq with the
 * bean's id, and a CallBackListener can be stored and read back through its getter and setter.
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

public class Adapte_Zhaopin_order extends RecyclerView.Adapter<Adapte_Zhaopin_order.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up once the
     * RecyclerView is told to rebind.
     */
    private List<ListZhaopinBean.DataBean.ListBean> result;

    public Adapte_Zhaopin_order(Context context, List<ListZhaopinBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public Adapte_Zhaopin_order.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new Adapte_Zhaopin_order.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_zhaopin, null));
    }

    @Override
    public void onBindViewHolder(Adapte_Zhaopin_order.ViewHolder holder, final int position) {
        // Every view below is set on each bind, so a recycled row never keeps text or an image
        // from the bean it showed before.
        final ListZhaopinBean.DataBean.ListBean bean = result.get(position);
        // Province, city and district names are joined with a middle dot.
        holder.tv_diqu.setText(bean.getProvince_name()+"·"+bean.getCity_name()+"·"+bean.getDistrict_name());
        // The fixed label is used only when both bounds are empty strings; with one bound empty
        // the range form still applies, so min "" and max "5" give "-5" followed by the suffix.
        if(bean.getWorker_jinyan_min().equals("")&&bean.getWorker_jinyan_max().equals("")){
            holder.tv_nianxian.setText("不限");
        }else {
            holder.tv_nianxian.setText(bean.getWorker_jinyan_min()+"-"+bean.getWorker_jinyan_max()+"年");
        }
        holder.tv_gongzhong.setText(bean.getGonzhong_name());
        holder.tv_title.setText(bean.getTitle());
        // An empty or non-numeric salary is shown as it came.
        try {
            double salaryStart=Double.valueOf(bean.getSalary_start());
            double salaryEnd=Double.valueOf(bean.getSalary_end());
            // Both bounds are divided by 1000 as doubles, so "8000" and "12500" show as
            // "8.0k-12.5k" plus the suffix; if either bound fails to parse, the catch shows both
            // raw.
            holder.tv_xinzi.setText(salaryStart/1000 +"k-"+salaryEnd/1000+"k薪");
        } catch (NumberFormatException e) {
            holder.tv_xinzi.setText(bean.getSalary_start()+"-"+bean.getSalary_end()+"薪");
        }
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getAdd_time());
        // The same local image is shown while loading and when loading fails, and the avatar is
        // cropped to a circle.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()));
        // The bean's image path is appended to a fixed base address.
        Glide.with(context)
                .load("https://app.example/"+bean.getPic())
                .apply(options)
                .into(holder.img_tx);
        // A new listener replaces the old one on every bind, so the final bean it captures is the
        // one now in this row.
        holder.relat_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Acvity_zhaopin_xq.class);
                Bundle mBundle = new Bundle();
                // Concatenating with "" turns the id into a String, so the detail screen gets it
                // as a string extra; type carries a fixed label.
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

    public Adapte_Zhaopin_order.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_Zhaopin_order.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Looks up each child view once, when the row is created, so binding does not search the view
     * tree again.
     */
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
        public ViewHolder(View itemView) {
            super(itemView);
            img_tx=itemView.findViewById(R.id.img_tx);
            relat_next=itemView.findViewById(R.id.relat_next);
            tv_diqu=itemView.findViewById(R.id.tv_diqu);
            tv_nianxian=itemView.findViewById(R.id.tv_nianxian);
            tv_gongzhong=itemView.findViewById(R.id.tv_gongzhong);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_xinzi=itemView.findViewById(R.id.tv_xinzi);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }

    private CallBackListener callBackListener;

    public interface CallBackListener{
        public void OnJoinListion(int type);
    }
}
