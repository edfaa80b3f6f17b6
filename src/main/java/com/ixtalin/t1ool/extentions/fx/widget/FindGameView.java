/*
 * A vertical block for one game: it inflates find_game_view into itself, shows the name, and fills
 * find_game_videos_ll with every row the FindGameAdapter produces for the game's video list. The
 * adapter is used only as a row factory, with no list view, so the rows are rebuilt by hand
 * through bindVideos whenever the adapter's setup changes. The "more" link starts FindGameActivity
 * with the game's id and name.
 */
package com.ixtalin.t1ool.extentions.fx.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.fx.FindGameActivity;
import com.ixtalin.t1ool.extentions.fx.adapter.FindGameAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindGameInfo;

/**
 * One game on the game-video page: its name, a "more" link to all its videos (FindGameActivity)
 * and its first videos two to a row, drawn by FindGameAdapter (which opens a video or shows why
 * it can't play).
 */
public class FindGameView extends LinearLayout {
    /**
     * Made once in the constructor. Its rows are copied into mVideos by bindVideos.
     */
    private final FindGameAdapter mAdapter;
    private final ViewGroup mVideos;

    public FindGameView(Context context, final FindGameInfo gameInfo) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children go straight into this LinearLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.find_game_view, this, true);
        ((TextView) findViewById(R.id.find_game_name_tv)).setText(gameInfo.getStrGameName());
        findViewById(R.id.find_game_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FindGameActivity.class);
                intent.putExtra("iGameID", gameInfo.getiGameID());
                // The gameDesc extra carries the game's name.
                intent.putExtra("gameDesc", gameInfo.getStrGameName());
                getContext().startActivity(intent);
            }
        });
        mVideos = (ViewGroup) findViewById(R.id.find_game_videos_ll);
        mAdapter = new FindGameAdapter(context, gameInfo.getVideoinfoList());
        bindVideos();
    }

    /** The delete buttons of the author's own videos report to this listener. */
    public void setDeleteListener(View.OnClickListener listener) {
        mAdapter.setDeleteListener(listener);
        // Rows built before the listener was set lack it, so every row is rebuilt.
        bindVideos();
    }

    private void bindVideos() {
        // Clearing first keeps a rebuild from adding duplicate rows. A null convertView makes the
        // adapter build each row fresh.
        mVideos.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mVideos.addView(mAdapter.getView(i, null, mVideos));
        }
    }
}
