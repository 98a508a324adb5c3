/*
 * Shows salary range options as tappable chips, where the first and last rows are special entries
 * and every row in between is a numeric range. The first and last rows show the item's name. A
 * middle row parses its min and max strings and shows them in thousands. A tap passes the
 * position, the max and min strings and a flag to the CallBackListener. The chip's highlight comes
 * from each item's isCheked flag, which only the owner changes.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.XinziBean;

import java.util.List;

public class Adapter_Xinzi extends RecyclerView.Adapter<Adapter_Xinzi.ViewHolder> {
    private Context context;
    private List<XinziBean.DataBean> result;
    private LayoutInflater mLayoutInflater;

    public Adapter_Xinzi(Context context, List<XinziBean.DataBean> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    //为Item绑定布局,Adapter中的Holder直接使用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_xinzi, null));
    }

    //将数据绑定到item上面,来将数据取出并绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // First row: a tap reports empty max and min with flag 0. With a one-item list this branch
        // wins, so the last-row flag never fires.
        if (position==0){
            holder.tv_gongde.setText(result.get(position).getName());
            holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackListener != null) {
                        callBackListener.onChekdClickListener(position, "", "",0);
                    }
                }
            });
        }else if (position==result.size()-1){
            // Last row, reached only when the list has at least two items; a tap reports empty max
            // and min with flag 1.
            holder.tv_gongde.setText(result.get(position).getName());
            holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackListener != null) {
                        callBackListener.onChekdClickListener(position, "", "",1);
                    }
                }
            });
        }else {

            // 金额按千显示,整数除法舍去余数
            int min1 = Integer.parseInt(result.get(position).getMin());
            // Both values must be plain integer strings, because Integer.parseInt throws
            // NumberFormatException on anything else.
            int max1 = Integer.parseInt(result.get(position).getMax());
            // Example: min "3000" and max "5500" give 3 and 5, so the chip reads "3k-5k".
            holder.tv_gongde.setText(min1/1000+"k"+"-"+max1/1000+"k");
            holder.tv_gongde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackListener != null) {
                        // The raw strings are sent, not the rounded thousands, and max comes
                        // before min to match the interface's parameter order.
                        callBackListener.onChekdClickListener(position, result.get(position).getMax(), result.get(position).getMin(),0);
                    }
                }
            });
        }

        // The highlight runs after whichever branch set the label, so it applies to special rows
        // too.
        if (result.get(position).isCheked()){
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_sure));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.zhuti));
        }else {
            holder.tv_gongde.setBackground(context.getResources().getDrawable(R.drawable.bj_zhaopin_fals));
            holder.tv_gongde.setTextColor(context.getResources().getColor(R.color.bj_848484));
        }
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
         * flag is 1 only for the last row; the first row and every range row send 0.
         */
        void onChekdClickListener(int position,String max,String min,int flag);
    }
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
