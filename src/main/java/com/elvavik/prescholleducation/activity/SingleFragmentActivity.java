/*
 * Hosts one fragment chosen at run time from the launching Intent. getActivityIntent stores a
 * fragment class name and an optional argument bundle as extras. onCreate reads them back, builds
 * the fragment by reflection and places it in the container, finishing the activity when no
 * fragment can be built.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SingleFragmentActivity extends FragmentActivity {
  public static final String INTENT_EXTRA_FRAGMENT_CLASS = "fragment_class";
  public static final String INTENT_EXTRA_FRAGMENT_BUNDLE = "fragment_bundle";

  /**
   * Returns null when the name is null, the class cannot be found, is not a Fragment, or cannot be
   * built through an accessible no-argument constructor; such errors are only printed.
   */
  private Fragment createFragment(String fragmentClassName, Bundle fragmentBundle) {

    Fragment singleFragment = null;
    if (fragmentClassName == null) {
      singleFragment = null;
    } else {
      try {
        Class<?> fragmentClass = Class.forName(fragmentClassName);
        if (Fragment.class.isAssignableFrom(fragmentClass)) {
          singleFragment = (Fragment) fragmentClass.newInstance();
          if (fragmentBundle != null) {
            singleFragment.setArguments(fragmentBundle);
          }
        }
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return singleFragment;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activit_single_fragment);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // On re-creation the fragment manager restores the fragment already added, so adding another
    // here would duplicate it.
    if (savedInstanceState != null) {
      return;
    }
    Fragment singleFragment =
        createFragment(getIntent().getStringExtra(INTENT_EXTRA_FRAGMENT_CLASS), getIntent()
            .getBundleExtra(INTENT_EXTRA_FRAGMENT_BUNDLE));
    if (singleFragment != null) {
      fragmentManager
          .beginTransaction().replace(R.id.fl_fragment_container, singleFragment).commit();
    } else {
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  /**
   * Returns null if the context or class is null. Only the class name travels in the Intent, so
   * the fragment must be constructible by name.
   */
  public static Intent getActivityIntent(Context packageContext,
      Class<? extends Fragment> fragmentClass, Bundle fragmentBundle) {
    Intent intent = null;
    if (packageContext != null && fragmentClass != null) {
      intent = new Intent(packageContext, SingleFragmentActivity.class);
      intent.putExtra(INTENT_EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
      if (fragmentBundle != null) {
        intent.putExtra(INTENT_EXTRA_FRAGMENT_BUNDLE, fragmentBundle);
      }
    }
    return intent;
  }
}
