/*
 * Runs on the main looper and reacts only to message 10, which IdleTimer sends after the button
 * sits idle. It then moves the button mostly off the nearer side edge and closes the menu.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

final class FloatSnapHandler extends Handler
{

    final FloatView owner;
    final Display display;
    final int size;

    FloatSnapHandler(FloatView owner, Looper looper, Display display, int size)
    {
        super(looper);
        this.owner = owner;
        this.display = display;
        this.size = size;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        int width = display.getWidth();

        // The null checks cover a message that arrives after release has cleared these fields.
        if (msg.what == 10 && owner.layoutParams != null && owner.windowManager != null)
        {
            if (owner.isViewShown())
            {

                // 位置设置
                if (owner.layoutParams.x < width / 2)
                {
                    // With size 90 px this gives x = -60, leaving a third (30 px) on screen; on
                    // the right, a width of 1080 gives x = 1050, again with 30 px showing.
                    owner.layoutParams.x = -this.size * 2 / 3;
                }
                else
                {
                    owner.layoutParams.x = width - this.size / 3;
                }
                owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);

                // 关闭菜单

                if (owner.menuDialog != null && owner.menuDialog.isShowing())
                {
                    owner.menuDialog.dismiss();
                }

            }
        }

    }

}
