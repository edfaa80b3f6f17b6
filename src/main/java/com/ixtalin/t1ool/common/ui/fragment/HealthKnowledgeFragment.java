/*
 * Shows health knowledge as two linked lists: categories, and the article names of the selected
 * category. Both are filled from one server response fetched when the view is created. Both
 * adapters read the shared knowledgeTypeList and the selectedCategory index, so a change to either
 * must be followed by notifying both adapters. Tapping a category moves the selection and redraws
 * the two lists, and tapping a name opens ViewWebContentActivity with that article's url and name.
 * The back button pops the fragment back stack when it holds more than one entry, otherwise it
 * finishes the activity.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.ViewWebContentActivity;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.HealthKnowledge;
import com.ixtalin.t1ool.model.HealthKnowledgeRet;
import com.ixtalin.t1ool.model.HealthKnowledgeType;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.List;

public class HealthKnowledgeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView categoryListView;
    private CategoryListAdapter categoryAdapter;

    private ListView knowledgeNameListView;
    private KnowledgeNameListAdapter nameListAdapter;

    /**
     * Null until the first successful load; both adapters report zero rows while it is null.
     */
    private List<HealthKnowledgeType> knowledgeTypeList;
    /**
     * Index into knowledgeTypeList of the highlighted category, whose articles fill the name list.
     * It starts at 0, the first category, and a reload does not reset it.
     */
    private int selectedCategory = 0;

    /**
     * Kept from onCreateView so both adapters can inflate their rows.
     */
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_health_knowledge, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText("健康知识");
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        categoryListView = (ListView) view.findViewById(R.id.lv_health_knowledge_category_list);
        categoryAdapter = new CategoryListAdapter();
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(this);

        knowledgeNameListView = (ListView) view.findViewById(R.id.lv_health_knowledge_name_list);
        nameListAdapter = new KnowledgeNameListAdapter();
        knowledgeNameListView.setAdapter(nameListAdapter);
        knowledgeNameListView.setOnItemClickListener(this);

        // The load starts only after both adapters are attached, so showHealthKnowledge can
        // display the result just by notifying them.
        loadCategoryInfo();
        return view;
    }

    private void loadCategoryInfo() {
        new LoadableAsyncTask<Void, Void, HealthKnowledgeRet>(getActivity(), R.string.progress_get_health_category_info,
                0, false, true, false) {
            @Override
            protected HealthKnowledgeRet doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getHealthKnowledge();

            }

            @Override
            protected void doPostJob(Exception e, HealthKnowledgeRet result) throws Exception {
                // There are three outcomes. A result whose ret is "success" is shown. A result
                // with any other ret and no exception shows the server's info text. Otherwise a
                // ResultException's message is shown, and any other exception is rethrown.
                if (result != null && result.getRet().equals("success")) {
                    showHealthKnowledge(result);
                } else {
                    if (e == null && result != null) {
                        UiTools.showToast(getActivity(), "获取健康知识信息失败[信息" + result.getInfo() + "]");
                        return;
                    }
                    if (e instanceof ResultException) {
                        UiTools.showToast(getActivity(), "获取健康知识信息失败[信息" + e.getMessage() + "]");
                    } else {
                        throw e;
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取体检信息失败[信息" + e.getMessage() + "]");

            }
        }.execute();
    }

    private void showHealthKnowledge(HealthKnowledgeRet result) {
        // Both adapters are refreshed here, since the name list's count also reads from this list.
        knowledgeTypeList = result.getHhealknowledgetypeList();
        categoryAdapter.notifyDataSetChanged();
        nameListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                // With more than one back-stack entry there is an earlier fragment in this
                // activity to return to; otherwise the whole activity is closed.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == categoryListView) {
            // getView sets each row's background from selectedCategory.
            selectedCategory = position;
            categoryAdapter.notifyDataSetChanged();
            nameListAdapter.notifyDataSetChanged();
        } else if (parent == knowledgeNameListView) {
            // The tapped position indexes the articles of the currently selected category, which
            // is the same list KnowledgeNameListAdapter shows, so url and name belong to the row
            // that was tapped.
            String url = knowledgeTypeList.get(selectedCategory).getHealknowledgeList().get(position).getHealknowledgeurl();
            String name = knowledgeTypeList.get(selectedCategory).getHealknowledgeList().get(position).getHealknowledgename();

            Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
            // The extras are keyed "url" and "title", and the receiving activity has to read them
            // with the same keys.
            intent.putExtra("url", url);
            intent.putExtra("title", name);
            startActivity(intent);
        }
    }

    /**
     * Lists the article names of the selected category in knowledgeTypeList. Rows are reused
     * through convertView, with a ViewHolderName kept in the tag.
     */
    private class KnowledgeNameListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the selected category directly; an empty category list from the server
            // gives 0.
            return knowledgeTypeList == null || knowledgeTypeList.isEmpty() ? 0 : knowledgeTypeList.get(selectedCategory).getHealknowledgeList().size();
        }

        @Override
        public Object getItem(int position) {
            return knowledgeTypeList == null ? null : knowledgeTypeList.get(selectedCategory).getHealknowledgeList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderName holder;
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolderName();
                convertView = inflater.inflate(R.layout.layout_health_knowledge_name_list_item, null);
                holder.knowledgeName = (TextView) convertView.findViewById(R.id.tv_item_knowledge_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderName) convertView.getTag();
            }
            holder.knowledgeName.setText(knowledgeTypeList.get(selectedCategory).getHealknowledgeList().get(position).getHealknowledgename());
            return convertView;
        }
    }

    /**
     * Lists the category names and marks the one at selectedCategory with a different background
     * drawable.
     */
    private class CategoryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return knowledgeTypeList == null ? 0 : knowledgeTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end of the list gives null instead of throwing.
            return knowledgeTypeList == null ? null : (knowledgeTypeList.size() > position ? knowledgeTypeList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderCategory holder;
            if (convertView == null) {
                holder = new ViewHolderCategory();
                convertView = inflater.inflate(R.layout.layout_health_knowledge_category_list_item, null);
                holder.categoryName = (TextView) convertView.findViewById(R.id.tv_item_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderCategory) convertView.getTag();
            }

            holder.categoryName.setText(knowledgeTypeList.get(position).getHealknowledgetypename());

            // The background is set on every bind, in both branches, because a recycled row may
            // still carry the selected background from another position.
            if (position == selectedCategory) {
                convertView.setBackgroundResource(R.drawable.bkg_health_category_list_item_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.bkg_health_category_list_item_normal);
            }
            return convertView;
        }
    }

    /**
     * Being static, the holders keep no reference to the fragment. They only cache each row's
     * TextView.
     */
    static class ViewHolderName {
        TextView knowledgeName;
    }

    static class ViewHolderCategory {
        TextView categoryName;
    }
}
