/*
 * Uses the same row layout and behavior as the other item_diqu lists: names from result, matching
 * py entries at the same index, one highlighted row chosen with setSelection, and taps sent to the
 * OnItemClickLitener when it was set before binding. The selected index is compared with each
 * bound position, so only the row whose position equals it gets the theme color and a visible
 * img_xz.
 */
package com.zalvorix.qixiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.R;

import java.util.List;

public class Adapter_Diqu_shi extends RecyclerView.Adapter<Adapter_Diqu_shi.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<String> result;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Read by index alongside result, so it needs at least as many entries; getItemCount uses
     * result only.
     */
    private List<String> py;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Starts at -1, which no row position equals.
     */
    private int selected = -1;
    public void setSelection(int position){
        this.selected = position;
        // Every row is rebound, so moving the selection from 1 to 4 redraws row 1 unmarked and row
        // 4 marked.
        notifyDataSetChanged();
    }

    public Adapter_Diqu_shi(Context context, List<String> result,List<String> py) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.py=py;
    }

    @Override
    public Adapter_Diqu_shi.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new Adapter_Diqu_shi.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_diqu, null));
    }

    @Override
    public void onBindViewHolder(final Adapter_Diqu_shi.ViewHolder holder, final int position) {
        holder.tv_title.setText(result.get(position));
        holder.pinyin.setText(py.get(position));
        if (selected == position) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.zhuti));
            holder.img_xz.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.tv_222));
            holder.img_xz.setVisibility(View.GONE);
        }
        // A tap handler is attached only when a listener exists at bind time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position comes from the holder when tapped, and the name is
                    // taken at the position captured during binding.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition(), result.get(position));
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return result.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView img_xz;
        TextView pinyin;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            img_xz=itemView.findViewById(R.id.img_xz);
            pinyin=itemView.findViewById(R.id.pinyin);
        }
    }
}
