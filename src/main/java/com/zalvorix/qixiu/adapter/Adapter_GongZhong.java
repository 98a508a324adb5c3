/*
 * Shows a list of named options as tappable text chips in a RecyclerView. Each chip is styled as
 * chosen or not according to the item's isSelet flag. The adapter only reads the list it is given
 * and never changes those flags, so the highlight shows whatever the list held at the last bind. A
 * tap passes the row's position, id and name to the registered CallBackListener, and a tap does
 * nothing while no listener is set.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.GongzhonghBean;

import java.util.List;

public class Adapter_GongZhong extends RecyclerView.Adapter<Adapter_GongZhong.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: getItemCount and every bind read it directly, so the owner's
     * edits appear only after a notify call on this adapter.
     */
    private List<GongzhonghBean.DataBean> result;
    private LayoutInflater mLayoutInflater;

    public Adapter_GongZhong(Context context, List<GongzhonghBean.DataBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    //为Item绑定布局,Adapter中的Holder直接使用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item_xinzi layout, and viewType is ignored because the adapter
        // has only one kind of row.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_xinzi, null));
    }

    //将数据绑定到item上面,来将数据取出并绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_gongde.setText(result.get(position).getName());
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous row's highlight.
        if (result.get(position).isSelet()){
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_sure));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.zhuti));
        }else {
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_fals));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.bj_848484));
        }
        // A fresh listener replaces the holder's old one on each bind, capturing the position
        // passed to this bind.
        holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check runs at tap time, so a listener set after binding still receives
                // later clicks.
                if (callBackListener != null) {
                    callBackListener.onChekdClickListener(position,result.get(position).getId(),result.get(position).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_gongde;

        public ViewHolder(View view) {
            super(view);
            tv_gongde=view.findViewById(R.id.tv_gongde);
        }
    }
    /**
     * Receives the tapped row index together with that item's id and display name.
     */
    public interface CallBackListener {
        void onChekdClickListener(int position,String id,String name);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
