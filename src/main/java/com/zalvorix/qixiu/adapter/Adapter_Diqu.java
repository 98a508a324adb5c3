/*
 * Lists names from result beside matching strings from provinces_py read at the same index, and
 * highlights at most one row, chosen by setSelection, with the theme color and the img_xz mark.
 * Row taps go to the OnItemClickLitener only if it was set before the row was bound.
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

public class Adapter_Diqu extends RecyclerView.Adapter<Adapter_Diqu.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<String> result;
    /**
     * Read at the same index as result, and the row count comes from result alone, so this list
     * needs at least as many entries.
     */
    private List<String> provinces_py;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int selected = -1;
    public void setSelection(int position){
        this.selected = position;
        // Redraws every row, so the old selected row loses its highlight and the new one gains it;
        // setSelection(2) after 0 redraws both rows.
        notifyDataSetChanged();
    }

    public Adapter_Diqu(Context context, List<String> result, List<String> provinces_py) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
        this.provinces_py = provinces_py;
    }

    @Override
    public Adapter_Diqu.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new Adapter_Diqu.ViewHolder(mLayoutInflater.inflate(
                R.layout.item_diqu, null));
    }

    @Override
    public void onBindViewHolder(final Adapter_Diqu.ViewHolder holder, final int position) {
        holder.tv_title.setText(result.get(position));
        holder.pinyin.setText(provinces_py.get(position));
        if (selected == position) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.zhuti));
            holder.img_xz.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.tv_222));
            holder.img_xz.setVisibility(View.GONE);
        }
        // The listener is checked at bind time, so rows bound before setOnItemClickLitener get no
        // tap handler until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's current adapter position and the name at the position
                    // this row was bound at.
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
            tv_title = itemView.findViewById(R.id.tv_title);
            img_xz = itemView.findViewById(R.id.img_xz);
            pinyin = itemView.findViewById(R.id.pinyin);
        }
    }
}
