/*
 * Runs a background loop that wakes every 1.5 s and ends once FloatView.destroyed is set.
 * Otherwise it raises idleTicks while the button is shown. When the count passes 10 it asks the
 * snap handler to dock the button and sets the count to -2, so it waits for the next touch
 * release.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.util.Log;

import com.oblelio.fusionsdk.util.JyLog;

final class IdleTimer implements Runnable
{
    final FloatView owner;

    IdleTimer(FloatView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Log.e("floatViewIdelTime", owner.idleTicks + "");
        do
        {
            try
            {
                // 每1.5秒检查一次，空闲过久则贴边
                Thread.sleep(1500);
                if (owner.destroyed)
                {
                    return;
                }
                if (owner.idleTicks > 0)
                {
                    if (owner.isViewShown())
                    {
                        owner.idleTicks++;
                        if (owner.idleTicks > 10)
                        {
                            owner.snapHandler.sendEmptyMessage(10);
                            // Starting from 1 after a release, ten increments reach 11, so the
                            // snap comes about 15 s later.
                            owner.idleTicks = -2;
                        }
                    }
                }

            }
            catch (InterruptedException e)
            {
                JyLog.e(e.getMessage(), e);
            }

        } while (true);
    }

}
