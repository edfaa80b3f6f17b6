/*
 * Shows a title bar and three buttons, each of which opens another screen: searching for people,
 * searching for groups, or creating a group. All three buttons share one click handler that tells
 * them apart by view id. The create-group button checks a permission flag held in Cookies before
 * it opens its screen. The title bar's left item closes this screen.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.utils.UiTools;

/**
 * The activity listens both for its own button clicks and for title bar taps, so no separate
 * listener objects are needed.
 */
public class AddContactsActivity extends FragmentActivity implements View.OnClickListener,
                                                             Titlebar.TitleBarClickListener{

    Titlebar titleBar;
    Button searchFriend;
    Button searchGroup;
    Button createGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_layout_add_contacts);
        titleBar = (Titlebar)findViewById(R.id.contacts_titlebar);
        // Hides the title bar's right-hand view, which leaves the left item and the centre title.
        titleBar.showRightView(Titlebar.ViewType.NONE);
        searchFriend = (Button) findViewById(R.id.search_friend);
        searchGroup = (Button) findViewById(R.id.search_group);
        createGroup = (Button) findViewById(R.id.create_group);
        
        // Every button routes to onClick below, where the switch on the view id picks the screen
        // to open.
        searchFriend.setOnClickListener(this);
        searchGroup.setOnClickListener(this);
        createGroup.setOnClickListener(this);
        
        titleBar.setCenterTitle("添加");
        titleBar.setTitlebarClickListener(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }  
    
    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.search_friend:
                intent = new Intent(AddContactsActivity.this,SearchStrangersActivity.class);
                startActivity(intent);
                break;
            case R.id.search_group:
                intent = new Intent(AddContactsActivity.this,SearchGroupsActivity.class);
                startActivity(intent);
                break;
            case R.id.create_group:
                // A flag of 0 shows a toast and starts nothing. Any other value, negatives
                // included, opens CreateGroupActivity.
                if(Cookies.getCanCreateGroup() == 0){
                    UiTools.showToast(AddContactsActivity.this, "对不起，您没有创建群组的权限");
                }else{
                    intent = new Intent(AddContactsActivity.this,CreateGroupActivity.class);
                    startActivity(intent);
                }
                
                break;
            default:
                break;
        }
    }

    @Override
    public void OnLeftItemClick() {
        // The left title bar item finishes this activity, which returns to whatever started it.
        finish();
    }

    @Override
    public void OnRightItemClick() {
        
    }

    

}
