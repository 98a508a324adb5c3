/*
 * Lists names from result with a matching entry from py at the same index, using the item_diqu row
 * layout. One row at a time can be marked by setSelection, which colors its title with the theme
 * color and shows img_xz. A tap reaches the OnItemClickLitener only for rows bound after the
 * listener was set.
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

public class Adapter_Diqu_qu extends RecyclerView.Adapter<Adapter_Diqu_qu.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<String> result;
    /**
     * Indexed in step with result, and the row count comes from result, so py needs at least as
     * many entries.
     */
    private List<String> py;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * No row position equals -1, so nothing is marked at first.
     */
    private int selected = -1;
    public void setSelection(int position){
        this.selected = position;
        // The full redraw is what clears the mark from the previously selected row.
        notifyDataSetChanged();
    }

    public Adapter_Diqu_qu(Context context, List<String> result,List<String> py) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.py = py;
    }

    @Override
    public Adapter_Diqu_qu.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new Adapter_Diqu_qu.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_diqu, null));
    }

    @Override
    public void onBindViewHolder(final Adapter_Diqu_qu.ViewHolder holder, final int position) {
        holder.tv_title.setText(result.get(position));
        holder.pinyin.setText(py.get(position));
        // Both branches set color and visibility, so recycled rows never keep an old mark.
        if (selected == position) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.zhuti));
            holder.img_xz.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.tv_222));
            holder.img_xz.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported position is read from the holder at tap time, while the name
                    // comes from the position captured at bind time.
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
        TextView pinyin;
        ImageView img_xz;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            img_xz=itemView.findViewById(R.id.img_xz);
            pinyin=itemView.findViewById(R.id.pinyin);
        }
    }
}
