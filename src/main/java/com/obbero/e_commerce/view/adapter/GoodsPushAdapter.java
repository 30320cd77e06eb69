/*
 * Lists pushed product messages, each row showing the title, content, release time and a small
 * image from one MessageBean. Rows are recycled through a ViewHolder stored in the view tag and
 * rebound on every call. The adapter sets no click handlers.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.MessageBean;
import com.obbero.e_commerce.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsPushAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so the owner's changes show after notifyDataSetChanged.
     */
    private List<MessageBean> list;

    public GoodsPushAdapter(Context context, ArrayList<MessageBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating with a null parent means layout parameters set on the layout's root are
            // not applied.
            view = layoutInflater.inflate(R.layout.item_goods_push, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.messageTitleTv = (TextView) view.findViewById(R.id.message_title_tv);
            viewHolder.messageContentTv = (TextView) view.findViewById(R.id.message_content_tv);
            viewHolder.mesageTimeTv = (TextView) view.findViewById(R.id.mesage_time_tv);
            viewHolder.messageIv = (ImageView) view.findViewById(R.id.message_iv);

            view.setTag(viewHolder);
        }

        // Every field is set on each bind, so a recycled row never keeps an earlier message's text
        // or image.
        initializeViews(list.get(position), (ViewHolder) view.getTag());

        return view;
    }

    private void initializeViews(MessageBean messageBean, ViewHolder holder) {

        holder.messageTitleTv.setText(messageBean.getTitle());
        holder.messageContentTv.setText(messageBean.getContent());
        // The release time is shown exactly as the bean returns it, with no formatting here.
        holder.mesageTimeTv.setText(messageBean.getReleaseTime());
        ImageUtils.setImageSmall(messageBean.getImage(), holder.messageIv);
    }

    protected class ViewHolder {
        private TextView messageTitleTv;
        private TextView messageContentTv;
        private TextView mesageTimeTv;
        private ImageView messageIv;
    }
}
