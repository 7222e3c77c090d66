/*
 * Binds a list of notice entries to rows that show each entry's title. A row with both a title and
 * a url gets a NoticeClickListener that opens the notice in the owning RenledexUserActivity. Rows
 * are inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.renledex.pipawpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renledex.util.ResourceUtils;
import com.renledex.util.StringUtil;

import java.util.List;

/**
 * 公告列表适配器
 */
public class RenledexNoticeAdapter extends BaseAdapter
{
    /**
     * Package-visible so NoticeClickListener can call showNotice on it.
     */
    RenledexUserActivity activity;
    private List notices;
    private LayoutInflater inflater;
    
    public RenledexNoticeAdapter(RenledexUserActivity activity)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * This does not refresh the list, and it must be called before getCount runs because notices
     * starts out null.
     */
    public void setNotices(List notices)
    {
        this.notices = notices;
    }

    @Override
    public int getCount()
    {
        return notices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        
        if (convertView == null)
        {
            // On first use of this row view, it inflates the layout and caches the lookups in the
            // tag; recycled views take the holder from the tag instead.
            convertView = inflater.inflate(ResourceUtils.getLayout(activity, "renledex_sdk_notice_item"), null);
            
            holder = new ViewHolder(this);
            holder.itemView = convertView.findViewById(ResourceUtils.getId(activity, "notice_item"));
            holder.textView = (TextView) convertView.findViewById(ResourceUtils.getId(activity, "notice_tv"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Reset first because a recycled view still shows the previous row's title and listener.
        // Without this, a row with no title would show stale text and open another notice.
        holder.textView.setText("");
        holder.itemView.setOnClickListener(null);
        // Elements must be UserInfo objects. Their userName, password and token fields carry the
        // notice url, title and content.
        UserInfo item = (UserInfo) notices.get(position);
        
        if (null != item)
        {
            String url = item.getUserName();
            String title = item.getPassword();
            String content = item.getToken();
            
            // An empty title leaves the row blank and unclickable; a title without a url shows its
            // text but does nothing on tap.
            if (!StringUtil.isEmpty(title))
            {
                holder.textView.setText(title);
                
                if (!StringUtil.isEmpty(url))
                {
                    holder.itemView.setOnClickListener(new NoticeClickListener(this, url, title, content));
                }
            }
        }
        
        return convertView;
    }
}
