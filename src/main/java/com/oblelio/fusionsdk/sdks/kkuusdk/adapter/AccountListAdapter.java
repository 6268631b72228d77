/*
 * Adapts a list of AccountInfo for an Android list view, showing each account name in a row built
 * from the resource-managed layout "lw_popwin_list_item". getCount and getItem read the list given
 * to the constructor, which is stored by reference and not copied. getView inflates a row only
 * when no recycled view is passed in. It caches the row's two tagged child views in a ViewHolder
 * stored as the view's tag, and reuses that holder when Android hands the row back.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;

import java.util.ArrayList;

public final class AccountListAdapter extends BaseAdapter {
    private CustomResourceMgmt resourceMgmt;
    private Context context;
    private ArrayList<AccountInfo> accounts;
    // 包含数据
    public AccountListAdapter(Context context, ArrayList<AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
        resourceMgmt = CustomResourceMgmt.getInstance(context);
    }

    @Override
    public final int getCount() {
        return accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so ids move with the rows whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled row. The layout must contain views tagged
        // "popwin_account_tv" and "lw_popwin_list_item_layout", or the holder fields stay null.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CustomResourceMgmt.getInstance(this.context)
                    .getLayout("lw_popwin_list_item");
            holder.accountText = ((TextView) convertView
                    .findViewWithTag("popwin_account_tv"));
            holder.layout = ((RelativeLayout) convertView.findViewWithTag("lw_popwin_list_item_layout"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The pressed-state background is applied on every call, so recycled rows get it too, not
        // only freshly built ones.
        ResourceUtils.setBackground(holder.layout, resourceMgmt.getStatusDrawable("list_item_bg_pressed","abc_list_pressed_holo_light",true));

        AccountInfo info = accounts.get(position);

        holder.accountText.setText(info.getAccountName());

        return convertView;
    }

    static final class ViewHolder {
        TextView accountText;
        RelativeLayout layout;
    }
}
