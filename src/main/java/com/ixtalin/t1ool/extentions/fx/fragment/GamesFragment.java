/*
 * Lists the games the server returns and opens a tapped game's HTML5 page in
 * ViewWebContentActivity. The list rows are plain strings, while the matching SingleGameInfo
 * objects are kept in a separate list in the same order, and a tap uses its row position to look
 * the game up there. Each call to onCreateView starts a new load.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.ViewWebContentActivity;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.extentions.fx.data.GamesInfo;
import com.ixtalin.t1ool.model.SingleGameInfo;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The games list (zyygetgamelist): name and description of each game; a tap opens the game's
 * HTML5 page.
 */
public class GamesFragment extends Fragment {
    /**
     * Kept parallel to the adapter's strings: loadGames fills both in the same order, so row i is
     * games.get(i).
     */
    private final List<SingleGameInfo> games = new ArrayList<SingleGameInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.find_games);
        view.findViewById(R.id.btn_title_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.games_lv);
        // simple_list_item_1 has one text view, so each row's name and description are joined with
        // a newline and show as two lines.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This relies on the row order matching the games list. Both are rebuilt together
                // in doPostJob.
                SingleGameInfo game = games.get(position);
                Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
                intent.putExtra("title", game.getStrGameName());
                intent.putExtra("url", game.getStrHtml5Link());
                startActivity(intent);
            }
        });
        loadGames();
        return view;
    }

    private void loadGames() {
        new LoadableAsyncTask<Void, Void, GamesInfo>(getActivity(), R.string.loadpic_ongoing, R.string.get_game_fail,
                false, true, false) {
            @Override
            protected GamesInfo doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getGamesList();
            }

            @Override
            protected void doPostJob(Exception exception, GamesInfo result) throws Exception {
                // A missing result or list with no exception keeps the current rows; otherwise the
                // exception is rethrown.
                if (result == null || result.getGameInfoList() == null) {
                    if (exception != null) {
                        throw exception;
                    }
                    return;
                }
                games.clear();
                games.addAll(result.getGameInfoList());
                // The adapter is cleared before the rows are added back, so a reload does not add
                // duplicate rows.
                adapter.clear();
                for (SingleGameInfo game : games) {
                    adapter.add(game.getStrGameName() + "\n" + game.getStrDes());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), getString(R.string.get_game_fail) + "[信息" + e.getMessage() + "]");
            }
        }.execute();
    }
}
