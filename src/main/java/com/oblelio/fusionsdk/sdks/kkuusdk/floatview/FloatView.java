/*
 * Keeps one shared overlay button on the current activity's window manager, together with its menu
 * dialog and the helpers that move it. attach must run first: it builds the view, the layout
 * params and the dialog, adds the view hidden, and wires FloatTouchListener and FloatSnapHandler.
 * setFloatViewVisible then shows the button and starts the IdleTimer thread, and release removes
 * the view and lets that thread end. The helpers share state through the package-private fields
 * here: the position in layoutParams, the touch and drag flags, and the idleTicks counter that the
 * touch listener resets and the timer counts up.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

/**
 * 悬浮窗管理类,负责悬浮窗的显示和隐藏,打开菜单窗口，以及窗口的拖拽移动
 */
public final class FloatView
{

    /**
     * Created lazily by getInstance and kept after release, so later attach calls reuse it.
     */
    private static FloatView instance;

    /**
     * Started from setFloatViewVisible when no timer thread runs. It ends on its own after release
     * sets destroyed, unless a new attach clears that first.
     */
    private Thread idleThread;
    
    private CustomResourceMgmt resourceMgmt;

    // 主activity
    private Activity activity;

    // 悬浮窗视图
    ViewGroup floatView;

    // 窗口管理器
    WindowManager windowManager;

    // 悬浮窗布局参数
    WindowManager.LayoutParams layoutParams;

    // 对应悬浮窗的菜单窗口Dialog
    Dialog menuDialog;

    /**
     * Touch-down position in view coordinates; later move events are compared with it against the
     * 20 px drag threshold.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    /**
     * Set once a move passes the threshold; on release it picks docking over the tap behaviour.
     */
    boolean dragging = false;

    /**
     * Idle counter. Values of 0 or less pause it, the touch listener sets 1 on release, and
     * IdleTimer adds one every 1.5 s while the button is shown and snaps it once the count passes
     * 10.
     */
    int idleTicks = 1;

    /**
     * Bound to the main looper in attach, so the timer thread's snap request updates the window on
     * that looper's thread.
     */
    Handler snapHandler;

    /**
     * Set by release and cleared by attach. The idle thread polls it as its only way to exit.
     */
    boolean destroyed = false;
    
    /**
     * 获取实例
     * 
     * @return
     */
    public static FloatView getInstance()
    {
        if (instance == null)
        {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * 当前是否显示悬浮窗口
     * 
     * @return 是否显示
     */
    final boolean isViewShown()
    {
        if (floatView != null && floatView.isShown())
        {
            return true;
        }
        else
        {
            // A check made while the button is hidden or detached also stops the idle count.
            idleTicks = -2;
            return false;
        }
    }

    /**
     * 关联act和悬浮窗,同时初始化悬浮窗
     * 
     * @param act
     */
    public final void attach(Activity act)
    {
        // 设置当前活动的activity
        this.activity = act;
        this.destroyed = false;
        this.resourceMgmt = CustomResourceMgmt.getInstance(act);
        // 有悬浮窗则先删除
        if (floatView != null)
        {
            if (windowManager != null)
            {
                if (floatView.getParent() != null)
                {
                    // An old view still attached to a window is removed before the new one is
                    // built, so a second attach does not leave two buttons on screen.
                    windowManager.removeView(floatView);
                    floatView = null;
                }
            }
        }

        // SdkGlobals keeps only the first context it receives, so later activities do not replace
        // it.
        SdkGlobals.getInstance().setContext(activity.getApplicationContext());

        // 获取窗口实例
        windowManager = act.getWindowManager();

        // The button is found by its tag, so the layout named here must contain a view tagged
        // float_ib.
        this.floatView = (ViewGroup) resourceMgmt.getLayout("lw_float_view");
        ImageButton main = (ImageButton) floatView.findViewWithTag("float_ib");
        ResourceUtils.setBackground(main, resourceMgmt.getDrawable("lw_logo", false));

        // Dp转换px,外露部分的宽和高
        float touchableAreaWidthDp = 45;
        float touchableAreaHeightDp = touchableAreaWidthDp;

        // 悬浮窗口参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 设置背景透明
        params.format = PixelFormat.TRANSLUCENT;
        // 窗口的外观特性
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // LEFT|TOP makes x and y offsets from the top-left corner. FLAG_LAYOUT_NO_LIMITS above
        // lets the window sit partly off screen, which the idle snap's negative x needs.
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // 宽度和高度
        params.width = (int) (touchableAreaWidthDp * activity.getResources().getDisplayMetrics().density);
        // Width and height are 45 dp times density, so at a density of 2 both come to 90 px.
        params.height = (int) (touchableAreaHeightDp * activity.getResources().getDisplayMetrics().density);
        // 初始位置
        params.x = 0;
        params.y = 0;
        this.layoutParams = params;

        // 初始化菜单窗口
        if (menuDialog == null || menuDialog.getOwnerActivity() != activity)
        {
            // The menu dialog is built on the first attach and again for each new activity, and
            // reused while the activity stays the same.
            Dialog dialog = new Dialog(activity);
            // The owner activity recorded here is what the check above compares against on the
            // next attach.
            dialog.setOwnerActivity(activity);
            View layout = CustomResourceMgmt.getInstance(this.activity).getLayout("jy_kkuu_float_nemu_layout");

            // 窗口背景
            ResourceUtils.setBackground(layout, resourceMgmt.getDrawable("jy_menu_content_bg", false));

            // 设置每个menu图片点击状态

            // 用户
            LinearLayout userLy = (LinearLayout) layout.findViewWithTag("float_menu_users_ly");
            // 礼包
            LinearLayout giftLy = (LinearLayout) layout.findViewWithTag("float_menu_gift_ly");
            // 切换账号
            LinearLayout switchLy = (LinearLayout) layout.findViewWithTag("float_menu_switch_ly");
            // 客服
            LinearLayout customLy = (LinearLayout) layout.findViewWithTag("float_menu_customserver_ly");

            ImageView users = (ImageView) layout.findViewWithTag("float_menu_users_im");
            ImageView gift = (ImageView) layout.findViewWithTag("float_menu_gift_im");
            ImageView switchAccount = (ImageView) layout.findViewWithTag("float_menu_switch_im");
            ImageView custom = (ImageView) layout.findViewWithTag("float_menu_customserver_im");
            ImageView del = (ImageView) layout.findViewWithTag("float_menu_del_im");

            TextView usersTv = (TextView) layout.findViewWithTag("float_menu_users_tv");
            TextView giftTv = (TextView) layout.findViewWithTag("float_menu_gift_tv");
            TextView switchTv = (TextView) layout.findViewWithTag("float_menu_switch_tv");
            TextView customTv = (TextView) layout.findViewWithTag("float_menu_customserver_tv");

            ResourceUtils.setBackground(users,
            		resourceMgmt.getStatusDrawable("jy_menu_users_n", "jy_menu_users_p", false));

            ResourceUtils.setBackground(gift,
            		resourceMgmt.getStatusDrawable("jy_menu_gift_n", "jy_menu_gift_p", false));

            ResourceUtils.setBackground(switchAccount,
            		resourceMgmt.getStatusDrawable("jy_menu_switch_n", "jy_menu_switch_p", false));

            ResourceUtils.setBackground(custom,
            		resourceMgmt.getStatusDrawable("jy_menu_customserver_n", "jy_menu_customserver_p", false));

            ResourceUtils.setBackground(del, resourceMgmt.getDrawable("jy_menu_del", false));

            usersTv.setTextColor(resourceMgmt.createSelector("#F6FF02", "#ffffff"));
            giftTv.setTextColor(resourceMgmt.createSelector("#F6FF02", "#ffffff"));
            switchTv.setTextColor(resourceMgmt.createSelector("#F6FF02", "#ffffff"));
            customTv.setTextColor(resourceMgmt.createSelector("#F6FF02", "#ffffff"));

            // One listener serves all five views and tells them apart by identity.
            FloatMenuClickListener menuOnClickListener = new FloatMenuClickListener(
                    this, userLy, giftLy, switchLy, customLy, del);
            // 绑定点击事件
            userLy.setOnClickListener(menuOnClickListener);
            giftLy.setOnClickListener(menuOnClickListener);
            switchLy.setOnClickListener(menuOnClickListener);
            customLy.setOnClickListener(menuOnClickListener);
            del.setOnClickListener(menuOnClickListener);

            // requestWindowFeature has to come before setContentView, so it is called first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With dim-behind cleared and a transparent window background, the activity stays
            // undimmed and only the layout's own drawable shows.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            menuDialog = dialog;
        }

        // 添加悬浮窗口
        windowManager.addView(floatView, layoutParams);

        // 悬浮按钮的像素尺寸
        final int buttonSize = (int) (touchableAreaWidthDp * activity.getResources().getDisplayMetrics().density);

        final Display display = windowManager.getDefaultDisplay();
        // The view is added, then hidden, and stays invisible until setFloatViewVisible(true).
        floatView.setVisibility(View.GONE);

        // buttonSize is the button size in px, the same value used for the drag and snap offsets.
        snapHandler = new FloatSnapHandler(this, activity.getApplicationContext().getMainLooper(), display, buttonSize);

        // 设置触摸事件
        main.setOnTouchListener(new FloatTouchListener(this, buttonSize, display));
    }

    /**
     * 设置悬浮窗是否显示
     * 
     * @param isVisible 是否显示
     */
    public final void setFloatViewVisible(boolean isVisible)
    {
        // Needs a finished attach with the view still in a window; otherwise only an error string
        // is logged.
        if (windowManager != null && floatView != null && floatView.getParent() != null)
        {
            // 显示
            if (isVisible)
            {
                // Set before isViewShown is checked below; without it that check reports false and
                // resets the idle count.
                floatView.setVisibility(View.VISIBLE);
                Display display = windowManager.getDefaultDisplay();
                int height = display.getHeight();

                // Showing resets the button to the left edge at 70 % of the display height, for
                // example y = 1344 on a 1920 px display.
                layoutParams.x = 0;

                // 启动空闲计时线程
                if (this.isViewShown())
                {
                    // A timer thread starts only when none runs; the last one ends after release.
                    if (idleThread == null || !idleThread.isAlive())
                    {
                        idleThread = new Thread(new IdleTimer(this));
                        idleThread.start();
                    }
                }

                // 位置设置

                layoutParams.y = (int) (height * 0.7);
                // One layout update applies both the x reset and the new y.
                windowManager.updateViewLayout(floatView, layoutParams);

            }
            else
            {
                // Hiding leaves the idle thread running, but it does not count while isViewShown
                // is false.
                floatView.setVisibility(View.GONE);
            }
        }
        else
        {
            Log.e("showFloatView", "" + SdkGlobals.getInstance().getResourceHelper()
                    .getString("show_floatviwe_before_create"));
        }
    }

    /**
     * 释放内存
     */
    public final void release()
    {
        if (floatView != null)
        {
            if (windowManager != null)
            {
                if (floatView.getParent() != null)
                {
                    windowManager.removeView(floatView);
                }
            }
        }
        // The menu dialog is closed and dropped; the singleton is kept, and a later attach builds a
        // new dialog.
        if (menuDialog != null && menuDialog.isShowing())
        {
            menuDialog.dismiss();
        }
        this.menuDialog = null;
        // The idle thread sees this when it next wakes, up to 1.5 s later, and returns.
        destroyed = true;
        this.floatView = null;
        this.windowManager = null;
        // The snap handler checks layoutParams and windowManager for null, so a snap message that
        // arrives after this is ignored.
        this.layoutParams = null;
    }
}
