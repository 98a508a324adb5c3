/*
 * Shows category tiles and opens a further screen for the tapped category. Each tile has a name
 * and an icon fetched over the network. Each bind reads one FlBean.DataBean by position, sets its
 * title, starts an image load into the round view and sets the click target. The list is only read
 * here, never changed, and the item count is its size.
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
import com.zalvorix.qixiu.ui.Acvity_home_zcsp;
import com.zalvorix.qixiu.uitls.CircularImageView;
import com.zalvorix.qixiu.uitls.RoundImageView;

import java.util.List;

public class Adapte_Home_title extends RecyclerView.Adapter<Adapte_Home_title.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; every bind and the item count read it directly.
     */
    private List<FlBean.DataBean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Home_title(Context context, List<FlBean.DataBean> result) {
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
        holder.tv_title.setText(bean.getName());

        // The same fallback image shows while the icon loads and stays if the load fails, so a
        // recycled tile never keeps the previous category's icon.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // getPic holds a path that is appended to the fixed server address; a path "a.png" loads
        // from that address followed by a.png.
        Glide.with(context)
                .load("https://api-server.example/"+bean.getPic())
                .apply(options)
                .into(holder.circularImageView);
        // The whole row is the tap target, and the listener is replaced on each bind so it always
        // carries the current item's id.
        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Acvity_home_zcsp.class);
                Bundle bundle=new Bundle();
                // The category id goes under key "id" as an int.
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
            img_title=view.findViewById(R.id.imgs);
            linner_next=view.findViewById(R.id.linner_next);
            tv_title=view.findViewById(R.id.tv_title);
            // imgs_tow is the round view the icon is loaded into during binding.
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
