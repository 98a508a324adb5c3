/*
 * Fills the same tile layout as Adapte_Home_title, but from each item's tw_name and tw_pic fields.
 * A tap opens Acvity_home_zczl_tow. Each bind reads one FlBean.DataBean by position, sets its
 * title, loads its icon with a fallback image and sets the click target. The list is only read,
 * and the item count is its size.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.FlBean;
import com.zalvorix.qixiu.ui.Acvity_home_zczl_tow;
import com.zalvorix.qixiu.uitls.CircularImageView;
import com.zalvorix.qixiu.uitls.RoundImageView;

import java.util.List;

public class Adapte_Home_title_tw extends RecyclerView.Adapter<Adapte_Home_title_tw.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; binding and the item count read it by position and size.
     */
    private List<FlBean.DataBean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Home_title_tw(Context context, List<FlBean.DataBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_title, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        final FlBean.DataBean bean = result.get(position);
        // The title comes from getTw_name rather than getName, so the same FlBean items can show
        // different labels here than in Adapte_Home_title.
        holder.tv_title.setText(bean.getTw_name());
        final RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // The tw_pic path is appended to the fixed server address. The fallback image shows while
        // loading and stays on failure, replacing any icon left on a recycled tile.
        Glide.with(context).load("https://api-server.example/"+bean.getTw_pic()).apply(options)
                .into(holder.circularImageView);
        // The listener is reset on each bind so a recycled tile always opens the item it shows
        // now.
        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Acvity_home_zczl_tow.class);
                Bundle bundle=new Bundle();
                // The id goes under key "id" as an int, the same key and type Adapte_Home_title
                // sends.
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


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView img_title;
        private CircularImageView circularImageView;
        private LinearLayout linner_next;
        private TextView tv_title;
        public ViewHolder(View view) {
            super(view);
            tv_title=view.findViewById(R.id.tv_title);
            img_title=view.findViewById(R.id.imgs);
            linner_next=view.findViewById(R.id.linner_next);
            circularImageView=view.findViewById(R.id.imgs_tow);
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
