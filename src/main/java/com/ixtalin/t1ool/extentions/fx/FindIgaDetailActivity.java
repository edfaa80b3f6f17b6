/*
 * Shows one post with its comments and keeps the post's comment count in step with the feed that
 * opened it. onCreate fills the header from intent extras, decides whether the user may delete
 * every comment, and then loads one page of comments into a list that the adapter shares. Every
 * change to the count goes through setCommentSum, which updates the label and broadcasts the new
 * value. Deleting a comment, or coming back from a posted comment, changes the list and the count.
 * A posted comment reloads the list, while a deleted comment is removed locally and the count is
 * lowered by one.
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
import com.ixtalin.t1ool.extentions.fx.adapter.FindIgaDetailAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaDetail;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaDetailList;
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
 * A post with its comments (getgagcommentinfo). The author (or a user who may delete any comment)
 * can delete every comment, others their own; "comment" opens IgaCommentActivity (type 0). Each
 * new comment count goes to the feed by a FRESH_IGA_ACTION broadcast with the post's position.
 */
public class FindIgaDetailActivity extends CommonActivity implements View.OnClickListener {
    public static final String FRESH_IGA_ACTION = "com.ixtalin.t1ool.fresh_iga_detail_action";
    private static final int REQUEST_COMMENT = 1;
    /** Comments asked for at once. */
    private static final int PAGE_SIZE = 100;
    /** Type of a post's comment in deletecomment. */
    private static final int COMMENT_TYPE = 1;

    /**
     * Filled from extras in onCreate. commentSum is the count shown on screen and sent to the
     * feed, and it changes only through setCommentSum.
     */
    private int igaId, position, commentSum;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place and
     * never replaced.
     */
    private final List<FindIgaDetail> comments = new ArrayList<FindIgaDetail>();
    private FindIgaDetailAdapter adapter;
    private TextView sumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        // Without extras an empty Bundle is used, so the ints read below are 0 and the strings are
        // null instead of crashing.
        Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        igaId = b.getInt("igaId");
        position = b.getInt("position");
        commentSum = b.getInt("strCommentSum");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_iga_detail);
        findViewById(R.id.btn_title_left_text).setOnClickListener(this);
        findViewById(R.id.detail_comment_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.detail_name_tv)).setText(b.getString("strNickName"));
        ((TextView) findViewById(R.id.detail_school_tv)).setText(b.getString("strSchoolName"));
        ((TextView) findViewById(R.id.detail_content_tv)).setText(b.getString("strGagContent"));
        ((TextView) findViewById(R.id.detail_time_tv)).setText(b.getString("strPublishTime"));
        load((ImageView) findViewById(R.id.detail_head_iv), b.getString("strUserPicLink"));
        String pics = b.getString("strGagPicLink");
        // Only the first entry of a semicolon-separated list is shown: "a.jpg;b.jpg" shows a.jpg,
        // while ";b.jpg" has an empty first entry and the picture view is not made visible.
        if (!TextUtils.isEmpty(pics) && !TextUtils.isEmpty(pics.split(";")[0])) {
            ImageView pic = (ImageView) findViewById(R.id.detail_pic_iv);
            pic.setVisibility(View.VISIBLE);
            load(pic, pics.split(";")[0]);
        }
        sumTv = (TextView) findViewById(R.id.detail_comment_sum_tv);
        showSum();

        int userId = Cookies.getUserId();
        UserLoginInfo login = UserLoginInfo.getLoginRetAndUserInfo();
        // The userId != 0 check keeps a user with id 0 from counting as the owner of a post whose
        // iUserID extra is missing, since that also reads as 0.
        boolean owner = userId != 0 && b.getInt("iUserID") == userId;
        // The last argument is 1 when the user may delete any comment on this post, either as its
        // author or through the login flag, and 0 otherwise.
        adapter = new FindIgaDetailAdapter(this, comments,
                owner || (login != null && login.getiCanDeleteAnyComment() == 1) ? 1 : 0);
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CustomDialogUtil.showCustomerDialog(FindIgaDetailActivity.this, "确定要删除吗?", "确定", "取消",
                        new CustomDialogUtil.CustomDialogListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                // The clicked view carries the comment id as its plain tag and its
                                // row index under tag_del; both must be set as Integers or these
                                // casts fail.
                                deleteComment((Integer) v.getTag(), (Integer) v.getTag(R.id.tag_del));
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                            }
                        });
            }
        });
        ((ListView) findViewById(R.id.detail_comment_lv)).setAdapter(adapter);
        loadComments();
    }

    private void load(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).error(R.drawable.img_default_img).into(view);
        }
    }

    private void showSum() {
        sumTv.setText(getString(R.string.find_comment_sum, commentSum));
    }

    /** Shows the new count here and in the feed row the post came from. */
    private void setCommentSum(int sum) {
        commentSum = sum;
        showSum();
        // The position extra tells the receiver which feed row to update.
        Intent intent = new Intent(FRESH_IGA_ACTION);
        intent.putExtra("strCommentSum", sum);
        intent.putExtra("position", position);
        sendBroadcast(intent);
    }

    private void loadComments() {
        new LoadableAsyncTask<Void, Void, FindIgaDetailList>(this, R.string.loadpic_ongoing, R.string.get_server_fail,
                false, true, false) {
            @Override
            protected FindIgaDetailList doBackgroudJob() throws Exception {
                // Only the first page of up to PAGE_SIZE comments is fetched.
                return FindProcessor.getInstance().getIgaDetailList(igaId, 1, PAGE_SIZE);
            }

            @Override
            protected void doPostJob(Exception exception, FindIgaDetailList result) throws Exception {
                // A missing result or list with no exception is ignored and the shown list stays
                // as it was; otherwise the exception is rethrown.
                if (result == null || result.getFindBannerInfoList() == null) {
                    if (exception != null) {
                        throw exception;
                    }
                    return;
                }
                comments.clear();
                comments.addAll(result.getFindBannerInfoList());
                adapter.notifyDataSetChanged();
                // The count is corrected only when a short page proves the total. If 3 comments
                // come back while commentSum is 5, the sum becomes 3. If exactly 100 come back
                // while the sum is 250, the page may be cut off, so 250 is kept.
                if (comments.size() != commentSum && comments.size() < PAGE_SIZE) {
                    setCommentSum(comments.size());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), getString(R.string.get_iga_fail) + "[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    private void deleteComment(final int id, final int index) {
        new PostGetTask<CommonInfo>(this, R.string.deleting, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return FindWebApis.deleteComment(id, COMMENT_TYPE);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if (e != null) {
                    throw e;
                }
                // Success is matched ignoring case. A null result with no exception does nothing.
                if (result != null && "success".equalsIgnoreCase(result.getRet())) {
                    adapter.refeshByDel(index);
                    // The row is removed locally, without a reload, and the count is clamped so it
                    // never goes below 0.
                    setCommentSum(Math.max(0, commentSum - 1));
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
        if (v.getId() == R.id.detail_comment_btn) {
            Intent intent = new Intent(this, IgaCommentActivity.class);
            intent.putExtra("igaId", igaId);
            intent.putExtra("userId", Cookies.getUserId());
            intent.putExtra("commentType", 0);
            // The comment screen answers through onActivityResult, where a RESULT_OK reloads the
            // list.
            startActivityForResult(intent, REQUEST_COMMENT);
        } else if (v.getId() == R.id.btn_title_left_text) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            // Reloading also lets the short-page check in loadComments correct the count.
            loadComments();
        }
    }
}
