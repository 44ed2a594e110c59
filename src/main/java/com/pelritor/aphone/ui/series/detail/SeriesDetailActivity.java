/*
 * Shows one series: a header with the chosen season's poster, titles, study points and
 * introduction, and below it that season's episode list. Creation reads the series id from the
 * intent and loads the seasons, then selects one; selecting fills the header and requests that
 * season's episodes. currentSeason indexes listSeason and is read by the season popup, the share
 * popup, the player launch and the quiz launch. Tapping an episode checks login and paid status
 * before playback starts, and the right action-bar button opens sharing for the current season.
 */
package com.pelritor.aphone.ui.series.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.LogUtils;
import com.android.common.utils.ParseUtil;
import com.google.gson.Gson;
import com.pelritor.aphone.R;
import com.pelritor.aphone.common.api.PelriTorApiCallBack;
import com.pelritor.aphone.common.api.cms.IkidsTVCMSApi;
import com.pelritor.aphone.common.api.cms.bean.Episode;
import com.pelritor.aphone.common.api.cms.bean.EpisodePageData;
import com.pelritor.aphone.common.api.cms.bean.Season;
import com.pelritor.aphone.common.api.cms.bean.SeasonPageData;
import com.pelritor.aphone.common.umeng.UmengShare;
import com.pelritor.aphone.common.utils.FontUtil;
import com.pelritor.aphone.common.utils.ImageLoaderUtils;
import com.pelritor.aphone.common.utils.SysToast;
import com.pelritor.aphone.common.utils.UserDataConfig;
import com.pelritor.aphone.ui.base.CustomActionBarActivity;
import com.pelritor.aphone.ui.player.PlayUtil;
import com.pelritor.aphone.ui.quiz.QuizActivity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailActivity extends CustomActionBarActivity implements SeriesDetailSeasonView.OnSeasonSelectedListener {

    private List<Season> listSeason;

    private List<Episode> listEpisode;

    private ImageView posterImageView;

    private TextView titleCNTextView;

    private TextView titleENTextView;

    private TextView typeTextView;

    private TextView introduceTextView;

    private Button seasonButton;

    private ListView listView;

    private String seriesId;

    private String seriesName;

    /**
     * Index into listSeason of the shown season. It is -1 until the first selection, which is why
     * the first selectSeason call always gets past its same-index check.
     */
    private int currentSeason = -1;

    private SeriesDetailSeasonView seasonView;

    private SeriesDetailEpisodeListAdapter adapter;

    /** The latest season's episode request; an older one's answer is dropped. */
    private PelriTorApiCallBack episodesCallBack;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setContentViewId(R.layout.activity_series_detail);
        listSeason = new ArrayList<Season>();
        listEpisode = new ArrayList<Episode>();
        seriesName = getIntent().getStringExtra("series_name");
        setTitle(seriesName);
        seriesId = getIntent().getStringExtra("series_id");
        // Without a series id no season can be fetched, so the screen closes before any view is
        // built.
        if (TextUtils.isEmpty(seriesId)) {
            finish();
            return;
        }

        initView();
        setRightBtnName("分享");

        seasonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built on the first tap from the shared listSeason reference and
                // reused afterwards, so its labels reflect the seasons present at that first tap.
                if (seasonView == null) {
                    seasonView = new SeriesDetailSeasonView(SeriesDetailActivity.this, listSeason);
                    seasonView.setOnSeasonSelectedListener(SeriesDetailActivity.this);
                }
                seasonView.show(currentSeason, seasonButton);
            }

        });

        loadSeries();
    }

    private void loadSeries() {
        IkidsTVCMSApi.seasons(this, new PelriTorApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson g = new Gson();
                // The callback hands back a generic object, so it is serialized back to JSON and
                // parsed again to get a typed SeasonPageData. A missing or empty season array
                // leaves the screen without a selection.
                SeasonPageData pData = g.fromJson(g.toJson(data), SeasonPageData.class);
                if (pData == null || pData.getInfo() == null || pData.getInfo().length <= 0) {
                    return;
                }

                // The optional season_id extra picks the starting season. The index of the
                // matching entry is used, the last one if several match, and index 0 when none
                // match or the extra is absent. For example, seasons with ids a, b, c and
                // season_id b give index 1.
                String sid = getIntent().getStringExtra("season_id");

                int index = 0;
                int i = 0;
                for (Season s : pData.getInfo()) {
                    listSeason.add(s);
                    if (sid != null && sid.equals(s.getSeasonId())) {
                        index = i;
                    }
                    i++;
                }

                selectSeason(index);
            }
        }, seriesId);
    }

    private void selectSeason(final int index) {
        // Picking the season already shown skips the header refresh and a repeated episode
        // request.
        if (currentSeason == index) {
            return;
        }

        currentSeason = index;

        Season season = listSeason.get(index);
        seasonButton.setText(String.format("第%s季", season.getnSeason()));
        ImageLoaderUtils.loadImage(posterImageView, season.getCoverImg());
        titleCNTextView.setText(season.getTitleCn());
        titleENTextView.setText(season.getTitleEn());

        String type = season.getType() == null ? "" : season.getType();
        typeTextView.setText("学习要点：" + type);

        String introduce = season.getIntroduce() == null ? "" : season.getIntroduce();
        introduceTextView.setText("内容介绍：\n" + introduce);

        // The adapter wraps this same list, so clearing it and notifying empties the visible rows
        // while the new season's episodes load.
        if (listEpisode != null) {
            listEpisode.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        IkidsTVCMSApi.episodes(this, episodesCallBack = new PelriTorApiCallBack() {

            @Override
            public void onSuccess(Object data) {
                // Each selectSeason call assigns a new callback to the field before its request
                // goes out. A mismatch means a later switch has happened, so this reply is for an
                // old season and is dropped rather than mixed into the list.
                if (episodesCallBack != this) {
                    return;
                }
                Gson g = new Gson();
                EpisodePageData pData = g.fromJson(g.toJson(data), EpisodePageData.class);
                if (pData == null || pData.getInfo() == null || pData.getInfo().length <= 0) {
                    return;
                }
                for (Episode episode : pData.getInfo()) {
                    listEpisode.add(episode);
                }
                // Each successful reply builds a fresh adapter over listEpisode. An empty episode
                // array returns before this point and leaves the list cleared.
                adapter = new SeriesDetailEpisodeListAdapter(listEpisode, SeriesDetailActivity.this);
                listView.setAdapter(adapter);
            }

        }, season.getSeasonId());
    }

    private void initView() {
        View headView = getLayoutInflater().inflate(R.layout.series_detail_header, null);
        posterImageView = (ImageView) headView.findViewById(R.id.series_detail_poster);

        int w = getResources().getDisplayMetrics().widthPixels;
        // The poster fills the screen width at a 32:23 ratio. A 1080 px wide screen gives 1080 *
        // 23 / 32 = 776 px of height after integer division.
        int h = w * 23 / 32;
        posterImageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));

        titleCNTextView = (TextView) headView.findViewById(R.id.series_detail_title_ch);
        titleENTextView = (TextView) headView.findViewById(R.id.series_detail_title_en);
        typeTextView = (TextView) headView.findViewById(R.id.series_detail_type);
        introduceTextView = (TextView) headView.findViewById(R.id.series_detail_introduce);
        seasonButton = (Button) headView.findViewById(R.id.series_detail_season);

        listView = (ListView) findViewById(R.id.series_detail_list);
        // The header is added as a row of the list, so it scrolls together with the episodes.
        listView.addHeaderView(headView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // the header view occupies the first row
                position--;
                // After the shift, a tap on the header gives -1 and is ignored, as is any position
                // past the loaded episodes.
                if (position < 0 || listEpisode == null || listEpisode.size() <= position) {
                    return;
                }

                // Login is checked before paid status, so a logged-out user sees the login prompt
                // even for free episodes.
                if(!UserDataConfig.isLogin()){
                    SysToast.showPlayLogin(SeriesDetailActivity.this);
                    return;
                }

                Episode e = listEpisode.get(position);
                // An episode whose isPay parses to 1 needs VIP. Any other value lets every
                // logged-in user play it.
                if(ParseUtil.parseInt(e.getIsPay()) == 1&&!UserDataConfig.isVIP()){
                    SysToast.showPlayVip(SeriesDetailActivity.this);
                    return;
                }
                // The player gets the episode, series and current season ids and a paid flag that
                // is true only for the exact string "1". It also gets the source extra passed on
                // from the starting intent, the Chinese title and the quiz flag.
                PlayUtil.launchPlayActivity(SeriesDetailActivity.this,
                        e.getEpisodeId(),
                        seriesId,
                        getCurrentSeasonId(),
                        "1".equals(e.getIsPay()),
                        getIntent().getStringExtra("source"),
                        null,e.getTitleCn(),e.hasQuiz);
            }
        });
    }

    private String getCurrentSeasonId() {
        String id = null;
        // Returns null while no season is selected or the index lies outside the loaded seasons.
        if (listSeason != null && listSeason.size() > currentSeason && currentSeason >= 0) {
            id = listSeason.get(currentSeason).getSeasonId();
        }
        return id;
    }

    @Override
    protected void rightButtonClick() {
        super.rightButtonClick();
        showShare();
    }

    private void showShare() {
        // Sharing needs a selected season, because the popup builds its text and image from it.
        // Before the seasons load, the tap does nothing.
        if (listSeason != null && listSeason.size() > currentSeason && currentSeason != -1) {
            new SeriesDetailShareView().show(SeriesDetailActivity.this, rightBtn, listSeason.get(currentSeason));
        }
    }

    // 在onActivityResult中授权回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.e("~~~on a r");

        // Sign-in results for sharing come back through here. The handler registered for this
        // request code, if there is one, finishes the authorization.
        UMSocialService mController = UmengShare.getInstance().getController();
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSeasonSelected(int position) {
        selectSeason(position);
    }

    /**
     * Episode rows for the list. It holds the activity's listEpisode itself, so changes to that
     * list show up after notifyDataSetChanged.
     */
    public class SeriesDetailEpisodeListAdapter extends BaseAdapter {
        private List<Episode> list;

        private Context context;
        private int width, height;

        public SeriesDetailEpisodeListAdapter(List<Episode> list, Context context) {
            this.list = list;
            this.context = context;
            // The width is a third of the screen width and the height is 0.65 of that: a 1080 px
            // screen gives 360 and 234.
            width = context.getResources().getDisplayMetrics().widthPixels / 3;
            height = (int) (width * 0.65f);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (list == null || list.size() <= 0) {
                return new View(context);
            }
            ViewHolder itemView;
            // Each row is inflated once and its child views are kept in a ViewHolder tag, so
            // recycled rows skip the lookups and the font setup.
            if (convertView == null) {
                itemView = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.series_detail_episode_item, null);
                itemView.coverImgView = (ImageView) convertView.findViewById(R.id.series_detail_episode_image);

                itemView.freeImgView = (ImageView) convertView.findViewById(R.id.series_detail_episode_free);
                itemView.quizImgView = (ImageView) convertView.findViewById(R.id.series_detail_episode_quiz);

                itemView.titleCnTextView = (TextView) convertView.findViewById(R.id.series_detail_episode_title);
                FontUtil.loadFont(itemView.titleCnTextView, 1);
                
                convertView.setTag(itemView);
            } else {
                itemView = (ViewHolder) convertView.getTag();
            }
            final Episode model = list.get(position);
            ImageLoaderUtils.loadImage(itemView.coverImgView, model.getCoverImg());
            
            // The free badge shows unless isPay parses to 1, which matches the VIP check made on
            // tap.
            itemView.freeImgView.setVisibility(ParseUtil.parseInt(model.getIsPay())==1 ? View.GONE : View.VISIBLE);
            itemView.titleCnTextView.setText(model.getTitleCn());
            // INVISIBLE rather than GONE keeps the quiz icon's space, so a row has the same layout
            // with or without a quiz.
            itemView.quizImgView.setVisibility(model.hasQuiz ? View.VISIBLE : View.INVISIBLE);
            // A new listener is set on every bind, so a recycled icon opens the quiz for the
            // episode the row now shows. The season id is read from currentSeason when the icon is
            // tapped.
            itemView.quizImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, QuizActivity.class);
                    it.putExtra("episode_id", model.getEpisodeId());
                    it.putExtra("episode_name", model.getTitleCn());
                    it.putExtra("series_id", seriesId);
                    it.putExtra("season_id", listSeason.get(currentSeason).getSeasonId());
                    context.startActivity(it);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView coverImgView;
            private ImageView freeImgView;
            private ImageView quizImgView;
            private TextView titleCnTextView;
        }

    }
}
