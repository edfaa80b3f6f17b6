/*
 * Lists the classes returned by UserProfileProcessor.getLinkClass() and lets the user link one,
 * then hands the linked class back to the caller when the screen closes. onCreate wires the title
 * back button, attaches ClassesListAdapter to the list view and starts loadClassesList. The
 * background result is copied into classesList and pushed into the adapter. Tapping an unselected
 * check mark runs the adapter's linkClass task, which on success reloads the list through the
 * activity and calls refreshVideoList.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.LxmClassesReturn;
import com.ixtalin.t1ool.model.LxmClassesReturn.LxmClass;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class UserClassesActivity extends Activity implements View.OnClickListener {
    /**
     * Extra keys under which finish() returns the linked class name and id in the result intent.
     */
    public static final String INTENT_DATA_CLASS_NAME = "class_name";
    public static final String INTENT_DATA_CLASS_ID   = "class_id";

    private ListView            listView;
    private ClassesListAdapter  adapter;
    /**
     * Stays null until the first successful load. finish() reads it to pick the linked class.
     */
    List<LxmClass>              classesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_classes);
        ((TextView) findViewById(R.id.tv_title)).setText("");
        Button leftBtn = (Button) findViewById(R.id.btn_title_left_text);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.classes_listview);
        // initList must run before loadClassesList because setDataToList calls the adapter. At
        // this point classesList is still null, so the adapter starts with zero rows.
        initList();
        loadClassesList();
    }

    private void initList() {
        adapter = new ClassesListAdapter(this, classesList);
        listView.setAdapter(adapter);
    }

    void loadClassesList() {
        // The adapter calls this again after a successful link, so each call rebuilds classesList
        // from scratch.
        new LoadableAsyncTask<Void, Void, LxmClassesReturn>(this, R.string.loading, 0, false, true, false) {
            @Override
            protected LxmClassesReturn doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().getLinkClass();
            }

            @Override
            protected void doPostJob(Exception e, LxmClassesReturn result)
                    throws Exception {
                // Success means a non-null result whose getRet() equals "success". A
                // ResultException shows its own message as a toast, and any other case is rethrown
                // to LoadableAsyncTask.
                if(result != null && result.getRet().equals("success")) {
                    List<LxmClass> listData = result.getList();
                    // A fresh ArrayList is filled so classesList does not share the list object
                    // held inside result.
                    classesList = new ArrayList<LxmClass>();
                    classesList.addAll(listData);
                    setDataToList();
                } else if (e instanceof ResultException) {
                    UiTools.showToast(UserClassesActivity.this, e.getMessage());
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(UserClassesActivity.this, "加载失败");
            }
        }.execute();
    }

    private void setDataToList() {
        // An empty or null load pushes nothing, so rows from an earlier load stay on screen.
        if(classesList == null || classesList.isEmpty()) return;
        // addAll swaps the adapter's list reference rather than appending, so the adapter and
        // classesList then share one list.
        adapter.addAll(classesList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_left_text:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Overriding finish makes every close path, including the title back button, set the result.
     * With [A(iRelative 0), B(iRelative 1)] the result carries B's name and id. If no entry has
     * iRelative 1, both extras are empty strings. If classesList is null or empty, no result is
     * set.
     */
    @Override
    public void finish() {
        String className = "";
        String classId = "";
        if(null != classesList && !classesList.isEmpty()) {
            for (LxmClass info : classesList) {
                if(info.getiRelative() == 1) {
                    className = info.getClassName();
                    classId = info.getClassID();
                    break;
                }
            }
            Intent i=new Intent();
            i.putExtra(INTENT_DATA_CLASS_NAME, className);
            i.putExtra(INTENT_DATA_CLASS_ID, classId);
            setResult(RESULT_OK, i);
        }
        super.finish();
    }

    /**
     * 通知观测者刷新内容
     */
    public void refreshVideoList(String className, String classId) {
        // Only the "video" key is signalled to PushMonitor observers, with null data; the two
        // parameters do not affect the call.
        PushMonitor.getInstance().notifyChange("video", null);
    }

    /**
     * Static nested adapter that keeps its UserClassesActivity so it can start the link task and
     * ask the activity to reload.
     */
    public static class ClassesListAdapter extends BaseAdapter implements View.OnClickListener {
        private UserClassesActivity     mContext;
        private List<LxmClass> classesList = new ArrayList<LxmClass>();

        public ClassesListAdapter(UserClassesActivity context, List<LxmClass> list) {
            mContext = context;
            classesList = list;

        }

        public void addAll(List<LxmClass> dataList) {
            // The passed list becomes the backing list as is; nothing is appended.
            classesList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is the state right after onCreate.
            return classesList == null ? 0 : classesList.size();
        }

        @Override
        public LxmClass getItem(int position) {
            return classesList == null ? null : classesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: child views are looked up once per inflated row and read back
            // from the tag on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_user_classes_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.checkView = (ImageView) convertView.findViewById(R.id.check);
                viewHolder.className = (TextView) convertView.findViewById(R.id.class_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LxmClass itemInfo = classesList.get(position);
            viewHolder.className.setText(itemInfo.getClassName());
            // The check mark's selected state mirrors getiRelative() == 1. Both branches are
            // needed because a recycled view keeps its previous state.
            if(itemInfo.getiRelative() == 1) {
                viewHolder.checkView.setSelected(true);
            } else {
                viewHolder.checkView.setSelected(false);
            }
            // The row position is stored on the check view so onClick can find its LxmClass. The
            // adapter itself is the one shared click listener.
            viewHolder.checkView.setTag(position);
            viewHolder.checkView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Tapping an already selected (linked) class does nothing; only an unselected one
            // starts linkClass.
            if(!v.isSelected()) {
                int position = (Integer)v.getTag();
                LxmClass info = classesList.get(position);
                linkClass(info.getClassName(),info.getClassID());
            }
        }
        
        /**
         * Runs the processor's linkClass(classId) in the background. className is only passed on
         * to refreshVideoList.
         */
        private void linkClass(final String className,final String classId){
            
            new LoadableAsyncTask<Void, Void, CommonInfo>(mContext, R.string.loading, 0, false, true, false) {
                @Override
                protected CommonInfo doBackgroudJob() throws Exception {
                    return UserProfileProcessor.getInstance().linkClass(classId);
                }

                @Override
                protected void doPostJob(Exception e, CommonInfo result)
                        throws Exception {
                    if(result != null) {
                        // On success the activity reloads the list, which moves the check mark to
                        // the new class, and observers are told to refresh videos. A non-success
                        // ret shows the result's getInfo() text.
                        if(result.getRet().equals("success")) {
                            UiTools.showToast(mContext, "关联班级成功");
                            mContext.loadClassesList();
                            mContext.refreshVideoList(className, classId);
                        } else {
                            UiTools.showToast(mContext, result.getInfo());
                        }
                    } else if (e instanceof ResultException) {
                        UiTools.showToast(mContext, "关联班级失败");
                    } else {
                        throw e;
                    }
                }

                @Override
                protected void dealUnhandleException(Exception e) {
                    UiTools.showToast(mContext, "关联班级失败");
                }
            }.execute();
        }

        /**
         * Holds the two child views of one row so findViewById runs only when a row is inflated.
         */
        static class ViewHolder {
            public ImageView checkView;
            public TextView  className;
        }  
    }

}
