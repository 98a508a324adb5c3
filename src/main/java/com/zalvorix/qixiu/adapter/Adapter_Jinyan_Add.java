/*
 * Shows a list of plain option beans as tappable text chips, highlighted when the bean's isCheck
 * flag is true. The two range strings passed to the constructor are stored in fields, and the
 * shown methods do not read them. Binding only reads the caller's list, and a tap passes the row
 * position and the option's name to the registered CallBackListener. Selection flags are never
 * changed here, so the owner must update them and notify the adapter to move the highlight.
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

public class Adapter_Jinyan_Add extends RecyclerView.Adapter<Adapter_Jinyan_Add.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes made by the owner appear only after a notify call.
     */
    private List<Bean> result;
    private LayoutInflater mLayoutInflater;
    private String JinyanMin;
    private String JinyanMax;
    public Adapter_Jinyan_Add(Context context, List<Bean> result,String JinyanMin,String JinyanMax) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.JinyanMin = JinyanMin;
        this.JinyanMax = JinyanMax;
    }

    //为Item绑定布局,Adapter中的Holder直接使用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so every row is inflated from item_xinzi.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_xinzi, null));
    }

    //将数据绑定到item上面,来将数据取出并绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_gongde.setText(result.get(position).getName());
        // Both styles set the background and the text colour, so a recycled chip never carries
        // over the last row's state.
        if (result.get(position).isCheck()){
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_sure));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.zhuti));
        }else {
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_fals));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.bj_848484));
        }
        // Each bind swaps in a new listener bound to this row's position.
        holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a tap is dropped if no listener
                // has been set yet.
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
    /**
     * Gets the row index and the option's name as shown on the chip.
     */
    public interface CallBackListener {
        void onChekdClickListener(int position,String Jinyan);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
