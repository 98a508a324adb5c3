/*
 * Shows a list of option beans as tappable text chips, highlighted when the bean's isCheck flag is
 * true. The constructor also stores a type string in a field that binding does not read. A tap
 * passes the row position and the option's name to the registered CallBackListener. The adapter
 * never changes the checked flags, so the owner updates the list and notifies the adapter to
 * restyle the rows.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.Bean;

import java.util.List;

public class Adapter_Xinzi_Add extends RecyclerView.Adapter<Adapter_Xinzi_Add.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so the owner must call a notify method after editing it.
     */
    private List<Bean> result;
    private LayoutInflater mLayoutInflater;
    private String ZhiyeLeixing;
    public Adapter_Xinzi_Add(Context context, List<Bean> result,String ZhiyeLeixing) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.ZhiyeLeixing = ZhiyeLeixing;
    }

    //为Item绑定布局,Adapter中的Holder直接使用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share the item_xinzi layout, so viewType plays no part.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_xinzi, null));
    }

    //将数据绑定到item上面,来将数据取出并绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_gongde.setText(result.get(position).getName());
        // Setting both colour and background in each branch resets any style left on a recycled
        // holder.
        if (result.get(position).isCheck()){
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_sure));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.zhuti));
        }else {
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_fals));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.bj_848484));
        }
        // The listener is replaced on every bind and captures the position given to this bind.
        holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is registered are ignored.
                if (callBackListener != null) {
                    callBackListener.onChekdClickListener(position, result.get(position).getName());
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
    public interface CallBackListener {

        /**
         * Gives the tapped index and the option's name text.
         */
        void onChekdClickListener(int position,String name);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
