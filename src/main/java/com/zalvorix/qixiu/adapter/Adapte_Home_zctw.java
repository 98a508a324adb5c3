/*
 * Shows a list of images, one per LIebiaoList.DataBean.ListBean, each loaded from the item's pic
 * value with a fallback image. Binding reads the item at the given position and sets only that
 * image, and the row count is the list's size.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.LIebiaoList;

import java.util.List;

public class Adapte_Home_zctw extends RecyclerView.Adapter<Adapte_Home_zctw.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; read only by position and size.
     */
    private List<LIebiaoList.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Home_zctw(Context context, List<LIebiaoList.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_zctw, null));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only getPic is read from the item during binding.
        final LIebiaoList.DataBean.ListBean bean = result.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // getPic is passed to Glide as it is, with no server address prefixed, so it must already
        // be loadable, such as a full URL. The placeholder covers the load and the error image
        // covers failure, replacing a recycled row's old image.
        Glide.with(context)
                .load(bean.getPic())
                .apply(options)
                .into(holder.img_title);


    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_title;
        public ViewHolder(View view) {
            super(view);
            img_title=view.findViewById(R.id.img_title);
        }
    }

    public  interface CallBackListener{
        void OnJoinListion(int position);
    }
    private Adapte_Home_zctw.CallBackListener callBackListener;

    public Adapte_Home_zctw.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_Home_zctw.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
