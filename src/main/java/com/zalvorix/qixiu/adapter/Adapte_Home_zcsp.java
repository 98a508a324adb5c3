/*
 * Shows a list made only of images, one per Bean, each loaded from the bean's own pic value with a
 * fallback image. Binding reads the item at the given position and sets nothing but the image, and
 * the item count is the list's size.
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
import com.zalvorix.qixiu.bean.Bean;

import java.util.List;

public class Adapte_Home_zcsp extends RecyclerView.Adapter<Adapte_Home_zcsp.ViewHolder> {
    private Context context;
    /**
     * Held as passed, not copied; only read by position and size.
     */
    private List<Bean> result;
    private LayoutInflater mLayoutInflater;
    public Adapte_Home_zcsp(Context context, List<Bean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_zcsp, null));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only getPic is read from the bean during binding.
        final Bean bean = result.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // Unlike the title lists, getPic goes to Glide unchanged, so it must already be something
        // Glide can load, such as a full URL. The placeholder shows during loading and the error
        // image on failure, so a recycled row never shows the previous image.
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
    private CallBackListener callBackListener;

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
