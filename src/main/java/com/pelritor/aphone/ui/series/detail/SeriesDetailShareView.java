/*
 * Opens a share popup below an anchor view with three buttons, each posting a season's Chinese
 * title and cover image through the Umeng share helper. show must run before any tap, because it
 * stores the activity and the season in fields that the shared click listener reads. A tap with
 * either field unset does nothing.
 */
package com.pelritor.aphone.ui.series.detail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.cms.bean.Season;
import com.pelritor.aphone.common.umeng.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SeriesDetailShareView {

    private Activity context;
    private Season season;

    public SeriesDetailShareView() {
    }

    public void show(Activity context, final View v, Season s) {
        this.context = context;
        this.season = s;

        PopupWindow window = new PopupWindow(v.getContext());
        View view = LayoutInflater.from(context).inflate(R.layout.series_detail_share_dialog, null);
        window.setContentView(view);

        window.setBackgroundDrawable(new ColorDrawable(0));

        view.findViewById(R.id.share_weixin).setOnClickListener(shareClick);
        view.findViewById(R.id.share_sina).setOnClickListener(shareClick);
        view.findViewById(R.id.share_qq).setOnClickListener(shareClick);

        float density = v.getContext().getResources().getDisplayMetrics().density;
        // The size is 150 by 120 dp converted with the display density; at density 2.0 the window
        // is 300 by 240 px.
        window.setWidth((int) (150 * density));
        window.setHeight((int) (120 * density));
        window.setFocusable(true);
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        window.showAtLocation(v, Gravity.TOP | Gravity.LEFT, loc[0], loc[1] + v.getHeight());
    }

    private View.OnClickListener shareClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (context == null || season == null) {
                return;
            }

            // All three targets get the same text, built from the app name resource and the
            // season's Chinese title, along with the same cover image.
            String text = String.format("我正在“%s”观看Disney高清优质动画片 %s，一起下载观看吧。", context.getString(R.string.app_name), season.getTitleCn());
            String img = season.getCoverImg();
            // The tapped button's id picks the target: share_qq goes to TENCENT, share_sina to
            // SINA and share_weixin to WEIXIN_CIRCLE. Any other id shares nothing.
            if (v.getId() == R.id.share_qq) {
                UmengShare.getInstance().share(context, SHARE_MEDIA.TENCENT, text, img, null);
            } else if (v.getId() == R.id.share_sina) {
                UmengShare.getInstance().share(context, SHARE_MEDIA.SINA, text, img, null);
            } else if (v.getId() == R.id.share_weixin) {
                UmengShare.getInstance().share(context, SHARE_MEDIA.WEIXIN_CIRCLE, text, img, null);
            }
        }
    };

}
