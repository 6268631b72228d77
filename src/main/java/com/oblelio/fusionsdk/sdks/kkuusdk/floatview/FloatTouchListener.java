/*
 * Turns touches on the float button into actions. A move of more than 20 px drags the button under
 * the finger, and a release after a drag docks it fully visible at the nearer side. A tap either
 * pulls a button hanging past the edge back on screen or toggles the menu dialog. The touch state
 * and the idleTicks count live on FloatView, where IdleTimer reads them.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮窗触摸监听
 * 
 */

final class FloatTouchListener implements View.OnTouchListener
{
    final FloatView owner;
    final int size;
    final Display display;

    FloatTouchListener(FloatView owner, int size, Display display)
    {
        this.owner = owner;
        this.size = size;
        this.display = display;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:

            // -2 stops the idle count while the finger is down, because IdleTimer only counts
            // positive values.
            owner.idleTicks = -2;
            owner.dragging = false;

            owner.touchDownX = event.getX();
            owner.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:

            if (Math.abs(event.getX() - owner.touchDownX) > 20 || Math.abs(event.getY() - owner.touchDownY) > 20)
            {
                owner.dragging = true;
                // With size 90 px the button's left edge sits 22 px left of the finger and its top
                // 90 px above it.
                owner.layoutParams.x = (int) event.getRawX() - this.size / 2 / 2;
                owner.layoutParams.y = (int) event.getRawY() - this.size;
                owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);

                if (owner.menuDialog != null && owner.menuDialog.isShowing())
                {
                    owner.menuDialog.dismiss();
                }
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            // idleTicks stays at -2 from the down event, so a cancelled gesture gets no idle snap
            // until the next release.
            owner.dragging = false;
            break;
        case MotionEvent.ACTION_UP:

            // Restarts the idle count; IdleTimer snaps the button after ten more 1.5 s checks.
            owner.idleTicks = 1;

            int width = display.getWidth();

            int height = display.getHeight();

            if (!owner.dragging)
            {
                // 未拖动：超出屏幕则贴回边缘，否则切换菜单显示
                if (event.getRawX() > width / 2)
                {
                    // A button past the right edge (x above width - size) is only brought fully
                    // back on screen, and the menu toggles on a later tap.
                    if (owner.layoutParams.x > width - this.size)
                    {
                        owner.layoutParams.x = width - this.size;
                    }
                    else
                    {
                        if (owner.menuDialog != null && !owner.menuDialog.isShowing())
                        {
                            owner.menuDialog.show();
                        }
                        else if (owner.menuDialog != null && owner.menuDialog.isShowing())
                        {
                            owner.menuDialog.dismiss();
                        }
                        // Leaves the switch here and skips the layout update below, because the
                        // position did not change.
                        break;
                    }
                }
                else
                {
                    // After an idle snap on the left, x is negative (for example -60), so this tap
                    // resets it to 0 instead of opening the menu.
                    if (owner.layoutParams.x < 0)
                    {
                        owner.layoutParams.x = 0;
                    }
                    else
                    {
                        if (owner.menuDialog != null && !owner.menuDialog.isShowing())
                        {
                            owner.menuDialog.show();
                        }
                        else if (owner.menuDialog != null && owner.menuDialog.isShowing())
                        {
                            owner.menuDialog.dismiss();
                        }
                        break;
                    }
                }
            }
            else
            {
                owner.layoutParams.x = (int) event.getRawX() - this.size / 2;
                owner.layoutParams.y = (int) event.getRawY() - this.size / 2;
                // Keeps one button height of room below: with height 1920, size 90 and rawY 1900,
                // y = 1855 leaves only 65 px, so y becomes 1785.
                if (height - owner.layoutParams.y < this.size)
                {
                    owner.layoutParams.y = height - this.size * 3 / 2;
                }

                if (event.getRawX() > width / 2)
                {
                    owner.layoutParams.x = width - this.size;
                }
                else
                {
                    owner.layoutParams.x = 0;
                }
            }
            owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
            break;
        default:
            break;
        }
        // Returning false passes each event on to the button's own handling as well.
        return false;
    }
}
