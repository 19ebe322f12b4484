/*
 * Builds and shows a full-width dialog at the bottom of the screen with two share buttons, finding
 * its style, layout and view ids by resource name. One shared instance holds the listener. Callers
 * set the listener with setOnShareClick before calling bottomDialog. Each button calls its
 * listener method and then dismisses the dialog.
 */
package com.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dornebex.util.ResourceUtil;

public class ShowWXShareBottomDialog {

    private View view;
    private static ShowWXShareBottomDialog showWXShareBottomDialog;
    private OnShareClick onShareClick;
/**
 * 底部弹出视图
 */

    public static ShowWXShareBottomDialog getInstance() {
        if (showWXShareBottomDialog == null) {
            showWXShareBottomDialog = new ShowWXShareBottomDialog();
        }

        return showWXShareBottomDialog;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * Each call inflates a fresh view and creates a new dialog.
     */
    public void bottomDialog(Context context) {
        // 先得到Dialog对象
        final Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "DialogTheme"));
        view = View.inflate(context, ResourceUtil.getLayoutId(context, "bottom_dialog"), null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
        // Full screen width, with the height sized to the layout's content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The dialog searches the content view set above, so the bottom_dialog layout must contain
        // the wx_share and f_share ids.
        dialog.findViewById(ResourceUtil.getId(context, "wx_share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so the one set most recently applies.
                onShareClick.onWxShare();
                dialog.dismiss();
            }
        });

        dialog.findViewById(ResourceUtil.getId(context, "f_share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick.onFShare();
                dialog.dismiss();
            }
        });
    }


    /**
     * onWxShare fires from the wx_share button and onFShare from the f_share button.
     */
    public interface OnShareClick {
        void onWxShare();

        void onFShare();
    }
}
