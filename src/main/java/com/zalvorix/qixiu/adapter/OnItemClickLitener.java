/*
 * Callback contract for a row tap with a name, and a long press.
 */
package com.zalvorix.qixiu.adapter;

import android.view.View;

public interface OnItemClickLitener
{
	public void onItemClick(View view, int position,String name);
	public void onItemLongClick(View view, int position);
}
