/*
 * Reads the game video id from the intent, then loads the video detail and its comment list in a
 * single background task. It fills the header views and the comment list from the results. The
 * adapter's delete button asks for confirmation, deletes the comment with type 2, removes it
 * locally and reloads everything. Tapping the picture either plays the video or shows the server's
 * hint. The comment button opens IgaCommentActivity for a result and reloads when that result is
 * RESULT_OK. detail stays null until the first load returns a video, and until then picture taps
 * are ignored.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.CommonActivity;
import com.ixtalin.t1ool.common.ui.FindVideoActivity;
import com.ixtalin.t1ool.extentions.fx.adapter.FindGameDetailAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindGameComment;
import com.ixtalin.t1ool.extentions.fx.data.FindGameCommentList;
import com.ixtalin.t1ool.extentions.fx.data.FindGameDetail;
import com.ixtalin.t1ool.extentions.fx.data.FindWebApis;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.processor.FindProcessor;
import com.ixtalin.t1ool.utils.UiTools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A game video (getdetailgamevideoinfo) with its comments (getgamevideocommentinfo): its picture
 * plays the video when the server allows it (iCanplay), "comment" opens IgaCommentActivity
 * (type 2), and comments are deleted as on a post's detail.
 */
public class FindGameDetailActivity extends CommonActivity implements View.OnClickListener {
    private static final int REQUEST_COMMENT = 1;
    /** Type of a game video's comment in deletecomment. */
    private static final int COMMENT_TYPE = 2;

    private int gameVideoId;
    private FindGameDetail detail;
    private final List<FindGameComment> comments = new ArrayList<FindGameComment>();
    private FindGameDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        // 0 when the extra is missing, and that 0 is what gets sent to the server.
        gameVideoId = getIntent().getIntExtra("gamevideoid", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_game_detail);
        findViewById(R.id.btn_title_left_text).setOnClickListener(this);
        findViewById(R.id.detail_comment_btn).setOnClickListener(this);
        findViewById(R.id.detail_pic_iv).setOnClickListener(this);
        findViewById(R.id.detail_pic_iv).setVisibility(View.VISIBLE);

        int userId = Cookies.getUserId();
        UserLoginInfo login = UserLoginInfo.getLoginRetAndUserInfo();
        // A user id of 0 never counts as owner, even though a missing igaIUserID extra also
        // defaults to 0.
        boolean owner = userId != 0 && getIntent().getIntExtra("igaIUserID", 0) == userId;
        adapter = new FindGameDetailAdapter(this, comments,
                owner || (login != null && login.getiCanDeleteAnyComment() == 1) ? 1 : 0);
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CustomDialogUtil.showCustomerDialog(FindGameDetailActivity.this, "确定要删除吗?", "确定", "取消",
                        new CustomDialogUtil.CustomDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // Reads the comment id from the view's tag and the list index from
                                // tag_del, in the order deleteComment takes them.
                                deleteComment((Integer) v.getTag(), (Integer) v.getTag(R.id.tag_del));
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
            }
        });
        ((ListView) findViewById(R.id.detail_comment_lv)).setAdapter(adapter);
        loadDetail();
    }

    private void load(int id, String url) {
        // A null or empty link leaves the image as it is. A failed load shows img_default_img
        // instead.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).error(R.drawable.img_default_img).into((ImageView) findViewById(id));
        }
    }

    private void showDetail(FindGameDetail d) {
        detail = d;
        ((TextView) findViewById(R.id.detail_name_tv)).setText(d.getStrUserName());
        ((TextView) findViewById(R.id.detail_school_tv)).setText(d.getStrUserSchool());
        ((TextView) findViewById(R.id.detail_content_tv)).setText(d.getStrVideoDes());
        ((TextView) findViewById(R.id.detail_time_tv)).setText(d.getStrPublishTime());
        ((TextView) findViewById(R.id.detail_comment_sum_tv)).setText(getString(R.string.find_comment_sum, d.getiCommentSum()));
        load(R.id.detail_head_iv, d.getStrUserpicLink());
        load(R.id.detail_pic_iv, d.getStrVideoPicLink());
    }

    /** The video, then its comments. */
    private void loadDetail() {
        new LoadableAsyncTask<Void, Void, FindGameCommentList>(this, R.string.loadvideo_ongoing, R.string.get_server_fail,
                false, true, false) {
            // Kept on the task so the UI-thread doPostJob can show the video even when the comment
            // request failed.
            private FindGameDetail video;

            @Override
            protected FindGameCommentList doBackgroudJob() throws Exception {
                // The detail request runs first. If it throws, the comment request is skipped and
                // video stays null.
                video = FindProcessor.getInstance().getGameDetail(gameVideoId);
                return FindProcessor.getInstance().getGameCommentList(gameVideoId);
            }

            @Override
            protected void doPostJob(Exception exception, FindGameCommentList result) throws Exception {
                if (video != null) {
                    showDetail(video);
                }
                // When no comment list came back, any background exception is rethrown to the
                // task. With no exception, the current list is kept.
                if (result == null || result.getFindBannerInfoList() == null) {
                    if (exception != null) {
                        throw exception;
                    }
                    return;
                }
                // Replaces the contents of the same list object the adapter holds, so the change
                // shows after notifyDataSetChanged.
                comments.clear();
                comments.addAll(result.getFindBannerInfoList());
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), getString(R.string.get_gamevideo_fail) + "[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    private void deleteComment(final int id, final int index) {
        new PostGetTask<CommonInfo>(this, R.string.deleting, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // COMMENT_TYPE 2 marks this as a game-video comment.
                return FindWebApis.deleteComment(id, COMMENT_TYPE);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if (e != null) {
                    throw e;
                }
                // Success is the ret text "success", in any letter case.
                if (result != null && "success".equalsIgnoreCase(result.getRet())) {
                    // Removes the row locally first, then reloads the detail and comments from the
                    // server.
                    adapter.refeshByDel(index);
                    loadDetail();
                } else if (result != null) {
                    UiTools.showToast(activity.get(), result.getInfo());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), "删除失败！");
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_pic_iv:
                if (detail == null) {
                    return;
                }
                // Only a value of exactly 1 plays the video. Any other value shows
                // iCanNotplayHint.
                if (detail.getiCanplay() != 1) {
                    UiTools.showSimpleAlert(detail.getiCanNotplayHint(), this);
                } else {
                    Intent play = new Intent(this, FindVideoActivity.class);
                    play.putExtra("video_url", detail.getStrVideoLink());
                    startActivity(play);
                }
                break;
            case R.id.detail_comment_btn:
                Intent intent = new Intent(this, IgaCommentActivity.class);
                intent.putExtra("igaId", gameVideoId);
                intent.putExtra("userId", Cookies.getUserId());
                // 2 is the same value that COMMENT_TYPE uses for deletes.
                intent.putExtra("commentType", 2);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
            case R.id.btn_title_left_text:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the comment screen reports RESULT_OK for this request.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            loadDetail();
        }
    }
}
