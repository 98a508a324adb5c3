/*
 * Fills a list of PInpai.DataBean rows with a name and an image, and shades each row whose
 * isCheked flag is set. A tap on a row passes its bound position and the bean's id to the
 * CallBackListener, if one is set. The adapter itself does not change the flags, so the caller
 * updates the beans and asks for a rebind to move the shading.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvorix.qixiu.R;
import com.zalvorix.qixiu.bean.PInpai;

import java.util.List;

public class Adapte_pop_left extends RecyclerView.Adapter<Adapte_pop_left.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<PInpai.DataBean> result;
    public Adapte_pop_left(Context context, List<PInpai.DataBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public Adapte_pop_left.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return new Adapte_pop_left.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_pop_left, null));
    }

    @Override
    public void onBindViewHolder(Adapte_pop_left.ViewHolder holder, final int position) {
        final PInpai.DataBean bean=result.get(position);
        holder.tv_title.setText(bean.getName());
        // No crop here, unlike the job lists; one local image covers both loading and failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        Glide.with(context)
                .load("https://app.example/"+bean.getPic())
                .apply(options)
                .into(holder.imgs);
        // The position sent is the one this row was bound at, captured as a final parameter; the
        // null check runs on each tap, so a listener set later still receives clicks.
        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBackListener!=null){
                    callBackListener.OnChekeListion(position,bean.getId());
                }
            }
        });
        // Both branches set a background, so a reused row drops the shade of its previous bean; a
        // color resource loaded as a drawable gives a plain color fill.
        if(bean.isCheked()==true){
            holder.linner_next.setBackground(context.getResources().getDrawable(R.color.tv_E2E));
        }else {
            holder.linner_next.setBackground(context.getResources().getDrawable(R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        return result.size();
    }

    public Adapte_pop_left.CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(Adapte_pop_left.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgs;
        private LinearLayout linner_next;
        private TextView tv_title;
        public ViewHolder(View itemView) {
            super(itemView);
            imgs=itemView.findViewById(R.id.imgs);
            linner_next=itemView.findViewById(R.id.linner_next);
            tv_title=itemView.findViewById(R.id.tv_title);
        }
    }

    private CallBackListener callBackListener;

    public interface CallBackListener{
        /**
         * position is the adapter index at bind time, and id comes straight from the bean.
         */
        public void OnChekeListion(int position,String id);
    }
}
