/*
 * Binds a list of LIebiaoList material items to rows that show a Glide-loaded picture, the name
 * and the add time. A click on a row passes that item's type and id to a CallBackListener set by
 * the hosting screen. While no listener is set, clicks do nothing. The list passed to the
 * constructor is held directly, and getItemCount reads its size.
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
import com.zalvorix.qixiu.bean.LIebiaoList;

import java.util.List;

/**
 * Repair-material rows (picture, name, time); a tap reports the item's type and id.
 */
public class Adapte_Home_serch extends RecyclerView.Adapter<Adapte_Home_serch.ViewHolder> {
    private Context context;
    /**
     * Must not be null, since getItemCount calls size() on it.
     */
    private List<LIebiaoList.DataBean.ListBean> result;
    private LayoutInflater mLayoutInflater;

    public Adapte_Home_serch(Context context, List<LIebiaoList.DataBean.ListBean> result) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_serch, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below captures the bean for this exact position.
        final LIebiaoList.DataBean.ListBean bean = result.get(position);
        holder.tv_title.setText(bean.getName());
        holder.tv_time.setText(bean.getAdd_time());
        // Placeholder and error use the same image, so a missing or failed picture looks the same
        // as one still loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zanweitu)
                .error(R.mipmap.zanweitu);
        // pic is a path relative to the server root.
        Glide.with(context)
                .load("https://app.example/" + bean.getPic())
                .apply(options)
                .into(holder.img_title);
        // Type 1 is a video, anything else picture-text; the screen decides what to open.
        holder.linner_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (callBackListener != null) {
                    callBackListener.OnJoinListion(bean.getType(), bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linner_next;
        private ImageView img_title;
        private TextView tv_title;
        private TextView tv_time;
        public ViewHolder(View view) {
            super(view);
            linner_next = view.findViewById(R.id.linner_next);
            img_title = view.findViewById(R.id.img_title);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives type before id, in the order onBindViewHolder passes them.
     */
    public interface CallBackListener {
        void OnJoinListion(int type, int id);
    }
    /**
     * Null until setCallBackListener is called.
     */
    private Adapte_Home_serch.CallBackListener callBackListener;

    public void setCallBackListener(Adapte_Home_serch.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
