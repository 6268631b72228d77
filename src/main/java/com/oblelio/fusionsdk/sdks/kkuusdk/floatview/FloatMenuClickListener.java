/*
 * Handles clicks from the float menu dialog's four entry rows and its delete icon, all built and
 * wired in FloatView.attach. The clicked view is matched by identity against the stored views and
 * turned into a fragment_type code for the Intent, while the delete icon only closes the menu.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;

/**
 * Click handler for the float menu. It always closes the dialog first, then opens
 * ObleLioSDKAcitivity with a fragment_type code for the chosen entry.
 */
final class FloatMenuClickListener implements View.OnClickListener
{

    final FloatView owner;
    final LinearLayout usersLayout;
    final LinearLayout giftLayout;
    final LinearLayout switchLayout;
    final LinearLayout serviceLayout;
    final ImageView deleteView;

    FloatMenuClickListener(FloatView owner, LinearLayout users, LinearLayout gift, LinearLayout switchLy,
            LinearLayout service, ImageView del)
    {
        this.owner = owner;
        this.usersLayout = users;
        this.giftLayout = gift;
        this.switchLayout = switchLy;
        this.serviceLayout = service;
        this.deleteView = del;
    }

    @Override
    public final void onClick(View v)
    {
        // Read from the owner on each click rather than stored here, since a later attach may
        // replace the dialog for a new activity.
        Dialog menuDialog = owner.menuDialog;
        if (menuDialog != null && menuDialog.isShowing())
        {
            menuDialog.dismiss();
        }

        // Zero means no match, so a view other than the five leaves it at 0 and nothing is
        // started.
        int type = 0;

        if (v == this.usersLayout)
        {
            type = 16;
        }
        else if (v == this.giftLayout)
        {
            type = 15;
        }
        else if (v == this.switchLayout)
        {
            type = 17;
        }
        else if (v == this.serviceLayout)
        {
            type = 14;
        }
        else if (v == this.deleteView)
        {
            // The dialog was already dismissed above, so the delete icon needs nothing more.
            return;
        }

        if (type != 0)
        {
            Intent intent = new Intent();
            intent.setClass(v.getContext(), ObleLioSDKAcitivity.class);
            // 以新任务方式启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The four rows send codes 14 to 17, and KkuuSdkLauncher sends 11 under the same key.
            intent.putExtra("fragment_type", type);
            v.getContext().startActivity(intent);
        }
    }

}
