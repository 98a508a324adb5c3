/*
 * Lists user accounts, one row per item, showing nickname, round avatar, member label, phone and
 * add time. Each bind fills every one of these views from the item at that position, so a recycled
 * row keeps nothing from the previous user. The list is only read, and the row count is its size.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.WdgkBean;

import java.util.List;

public class Adapte_Wdgk extends RecyclerView.Adapter<Adapte_Wdgk.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; read only by position and size.
     */
    private List<WdgkBean.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;

    public Adapte_Wdgk(Context context, List<WdgkBean.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_wdgk, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WdgkBean.DataBean.ListBean bean = result.get(position);
        holder.tv_name.setText(bean.getNickname());
        // circleCrop trims the loaded avatar to a circle, and the fallback image is used both
        // while loading and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu)
                .circleCrop();
        // getPic is loaded as it is, with no server address prefixed.
        Glide.with(context).load(bean.getPic()).apply(options).into(holder.img_home);
        // Only ranks 0 and 1 have a label; any other value clears the recycled holder's text.
        if (bean.getUser_rank() == 0) {
            holder.tv_huiyuan.setText("暂无会员");
        } else if (bean.getUser_rank() == 1) {
            holder.tv_huiyuan.setText("高级会员");
        } else {
            holder.tv_huiyuan.setText("");
        }
        // The phone value is shown after a fixed label, joined by plain string concatenation.
        holder.tv_phone.setText("手机号：" + bean.getPhone());
        // add_time is shown exactly as the item holds it, with no date formatting.
        holder.tv_time.setText(bean.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView img_home;
        TextView tv_phone;
        TextView tv_huiyuan;
        TextView tv_time;
        RelativeLayout relat_next;
        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            // The avatar view id is img_tx even though the field is named img_home.
            img_home = view.findViewById(R.id.img_tx);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_huiyuan = view.findViewById(R.id.tv_huiyuan);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

}
