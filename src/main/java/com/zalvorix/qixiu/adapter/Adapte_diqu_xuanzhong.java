/*
 * Shows a list of DiquBean names and marks each one whose isXz flag is set with the theme text
 * color and a visible relat_xz view. onBindViewHolder sets both the color and the visibility in
 * each branch, so a reused row never keeps the marked look of an earlier bean. Rows have no tap
 * handling here, and the flags are read from the beans in the list the caller passed in.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.DiquBean;

import java.util.List;

public class Adapte_diqu_xuanzhong extends RecyclerView.Adapter<Adapte_diqu_xuanzhong.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Kept by reference, so after changing a bean's flag the caller has to notify the adapter
     * before the row redraws.
     */
    private List<DiquBean> result;
    public Adapte_diqu_xuanzhong(Context context, List<DiquBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public Adapte_diqu_xuanzhong.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new Adapte_diqu_xuanzhong.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_diqu_xz, null));
    }

    @Override
    public void onBindViewHolder(Adapte_diqu_xuanzhong.ViewHolder holder, final int position) {
        DiquBean bean=result.get(position);
        holder.tv_diqu.setText(bean.getName());
        if(bean.isXz()){
            holder.tv_diqu.setTextColor(context.getResources().getColor(R.color.zhuti));
            holder.relat_xz.setVisibility(View.VISIBLE);
        }else {
            holder.tv_diqu.setTextColor(context.getResources().getColor(R.color.tv_222));
            // GONE, not INVISIBLE, so an unmarked row takes up no room for relat_xz.
            holder.relat_xz.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return result.size();
    }

    public Adapte_diqu_xuanzhong.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_diqu_xuanzhong.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Looks up the name text and the mark view once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_diqu;
        private RelativeLayout relat_xz;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_diqu=itemView.findViewById(R.id.tv_diqu);
            relat_xz=itemView.findViewById(R.id.relat_xz);
        }
    }

    private CallBackListener callBackListener;

    public interface CallBackListener{
        public void OnJoinListion(int type);
    }
}
